/*
 * Carries only a company summary for a user.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class UserAbstractInfo implements Serializable {
	private CompanyAbstractInfo companyAbstractInfo;

	public CompanyAbstractInfo getCompanyAbstractInfo() {
		return companyAbstractInfo;
	}
}
