/*
 * Holds a driver's ID, name and mobile as a short driver reference, with getters and setters. No
 * field is checked or converted.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class DriverAbstractInfo implements Serializable {
	private String driverID;
	private String name;
	private String mobile;

	public String getDriverID() {
		return driverID;
	}
	public void setDriverID(String driverID) {
		this.driverID = driverID;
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
}
