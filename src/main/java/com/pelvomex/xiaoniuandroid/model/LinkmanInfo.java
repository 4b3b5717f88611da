/*
 * Holds a contact person: user ID, name, mobile, company name and address. GoodsInfo uses it for
 * consignor and consignee, MemberInfo for a member's contact.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class LinkmanInfo implements Serializable {
	private String userID;
	private String name;
	private String mobile;
	private String companyName;
	/**
	 * A nested object, so it is null until it is set or parsed; read it through getAddressInfo and
	 * check for null first.
	 */
	private AddressInfo addressInfo;

	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public AddressInfo getAddressInfo() {
		return addressInfo;
	}
	public void setAddressInfo(AddressInfo addressInfo) {
		this.addressInfo = addressInfo;
	}
}
