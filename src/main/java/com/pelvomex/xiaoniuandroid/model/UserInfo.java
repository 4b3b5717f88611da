/*
 * Holds the logged-in user: identity fields, address, company and the permission codes the user
 * holds. Every field has a getter and a setter.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;
import java.util.ArrayList;

public class UserInfo implements Serializable {
	/**
	 * userID identifies the account and is separate from driverID, which is filled only when the
	 * account is also a driver.
	 */
	private String userID;
	private String userName;
	private String mobile;
	private String idNumber;
	/** Set when the user is a driver. */
	private String driverID;
	private AddressInfo addressInfo;
	private CompanyInfo companyInfo;
	/** The permission codes the user holds (Utils.isAuth). */
	private ArrayList<String> arrAuthCode;

	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getIdNumber() {
		return idNumber;
	}
	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}
	public String getDriverID() {
		return driverID;
	}
	public void setDriverID(String driverID) {
		this.driverID = driverID;
	}
	public AddressInfo getAddressInfo() {
		return addressInfo;
	}
	public void setAddressInfo(AddressInfo addressInfo) {
		this.addressInfo = addressInfo;
	}
	public CompanyInfo getCompanyInfo() {
		return companyInfo;
	}
	public void setCompanyInfo(CompanyInfo companyInfo) {
		this.companyInfo = companyInfo;
	}
	/**
	 * Returns the list itself, not a copy, so changes through it change this user's permissions.
	 * It is null when no codes were set.
	 */
	public ArrayList<String> getArrAuthCode() {
		return arrAuthCode;
	}
	public void setArrAuthCode(ArrayList<String> arrAuthCode) {
		this.arrAuthCode = arrAuthCode;
	}
}
