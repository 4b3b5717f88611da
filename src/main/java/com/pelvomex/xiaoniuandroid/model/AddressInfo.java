/*
 * Serializable address bean holding an id, the address text, and its city's code, name and short
 * name, so it can travel in an Intent extra.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class AddressInfo implements Serializable {
	private String addressID;
	private String address;
	private String cityCode;
	private String cityName;
	private String cityShortName;

	public void setAddressID(String addressID) {
		this.addressID = addressID;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getCityCode() {
		return cityCode;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getCityShortName() {
		return cityShortName;
	}
	public void setCityShortName(String cityShortName) {
		this.cityShortName = cityShortName;
	}
}
