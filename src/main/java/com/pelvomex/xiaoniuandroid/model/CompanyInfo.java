/*
 * Company data held in UserInfo; NiuApplication reads its companyID as the current user's company.
 * It also carries the company type code and a nested CompanySettingInfo.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class CompanyInfo implements Serializable {
	private String companyID;
	private String companyName;
	/** e.g. "2541010" platform, "2541020" logistics company, "2541030" driver. */
	private String companyType;
	private CompanySettingInfo companySettingInfo;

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
	public String getCompanyType() {
		return companyType;
	}
	public void setCompanyType(String companyType) {
		this.companyType = companyType;
	}
	public CompanySettingInfo getCompanySettingInfo() {
		return companySettingInfo;
	}
	public void setCompanySettingInfo(CompanySettingInfo companySettingInfo) {
		this.companySettingInfo = companySettingInfo;
	}
	/**
	 * Returns companyName unchanged, the same value as getCompanyName.
	 */
	public String getAnyCompanyName() {
		return companyName;
	}
}
