/*
 * Holds a company member: an ID, a type code, a contact and a company summary. All four are
 * settable, so a member can be built on the device as well as parsed from a reply.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

/**
 * A member unit of the company (trustor, carrier, consignor or consignee, by memberType).
 */
public class MemberInfo implements Serializable {
	private String memberID;
	/** "2505010" 托运人, "2505020" 收发货单位, "2505030" 承运人. */
	private String memberType;
	/**
	 * The contact and the company summary are independent nested objects; either can be null,
	 * depending on how the member was built.
	 */
	private LinkmanInfo linkmanInfo;
	private CompanyAbstractInfo companyAbstractInfo;

	public String getMemberID() {
		return memberID;
	}
	public void setMemberID(String memberID) {
		this.memberID = memberID;
	}
	public String getMemberType() {
		return memberType;
	}
	public void setMemberType(String memberType) {
		this.memberType = memberType;
	}
	public LinkmanInfo getLinkmanInfo() {
		return linkmanInfo;
	}
	public void setLinkmanInfo(LinkmanInfo linkmanInfo) {
		this.linkmanInfo = linkmanInfo;
	}
	public CompanyAbstractInfo getCompanyAbstractInfo() {
		return companyAbstractInfo;
	}
	public void setCompanyAbstractInfo(CompanyAbstractInfo companyAbstractInfo) {
		this.companyAbstractInfo = companyAbstractInfo;
	}
}
