/*
 * Serializable pair of a company id and name with plain accessors; CompanyInfo carries the same
 * two fields plus a type and settings.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class CompanyAbstractInfo implements Serializable {
	private String companyID;
	private String companyName;

	public String getCompanyID() {
		return companyID;
	}
	public void setCompanyID(String companyID) {
		this.companyID = companyID;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
}
