/*
 * Holds one ship's number, type, zone and tonnage, all as Strings.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class ShipInfo implements Serializable {
	/**
	 * The ship's number, which plays the part a plate does for a car.
	 */
	private String vehicleCode;
	private String typeID;
	private String type;
	private String zoneID;
	private String zone;
	/**
	 * Kept as text, so it must be parsed before any comparison with a number.
	 */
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
	public String getZoneID() {
		return zoneID;
	}
	public void setZoneID(String zoneID) {
		this.zoneID = zoneID;
	}
	public String getZone() {
		return zone;
	}
	public String getTonnage() {
		return tonnage;
	}
	public void setTonnage(String tonnage) {
		this.tonnage = tonnage;
	}
}
