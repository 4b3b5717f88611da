/*
 * Holds the ship part of a vehicle need, with getters and setters for every field.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

/**
 * A vehicle need's ship: type and zone as dictionary ids with their names.
 */
public class ShipAbstractInfo implements Serializable {
	/**
	 * Each ID has its display name next to it (typeID with type, zoneID with zone); the setters do
	 * not tie them, so set both together.
	 */
	private String typeID;
	private String type;
	private String zoneID;
	private String zone;

	public String getTypeID() {
		return typeID;
	}
	public void setTypeID(String typeID) {
		this.typeID = typeID;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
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
	public void setZone(String zone) {
		this.zone = zone;
	}
}
