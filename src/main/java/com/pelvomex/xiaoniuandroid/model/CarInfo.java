/*
 * Serializable vehicle summary: a plate code, type and length each as an id plus a display name,
 * and tonnage kept as a string rather than a number. The type and length names can be read but
 * have no setters here.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class CarInfo implements Serializable {
	private String vehicleCode;
	private String typeID;
	private String type;
	private String lengthID;
	private String length;
	private String tonnage;

	public String getVehicleCode() {
		return vehicleCode;
	}
	public void setVehicleCode(String vehicleCode) {
		this.vehicleCode = vehicleCode;
	}
	public String getTypeID() {
		return typeID;
	}
	public void setTypeID(String typeID) {
		this.typeID = typeID;
	}
	public String getType() {
		return type;
	}
	public String getLengthID() {
		return lengthID;
	}
	public void setLengthID(String lengthID) {
		this.lengthID = lengthID;
	}
	public String getLength() {
		return length;
	}
	public String getTonnage() {
		return tonnage;
	}
	public void setTonnage(String tonnage) {
		this.tonnage = tonnage;
	}
}
