/*
 * Holds an address saved on the device: city code, city name and street text, with getters and
 * setters.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

/**
 * An address kept on the device (Utils.addAddressToLocal) and picked in LocalDataActivity.
 */
public class LocalAddressInfo implements Serializable {
	/**
	 * The city code and name are stored side by side, and the setters never keep them in step, so
	 * whoever fills one must fill the other.
	 */
	private String cityCode;
	private String cityName;
	private String address;

	public String getCityCode() {
		return cityCode;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
}
