/*
 * Holds one vehicle need for goods: a mode code and a car or a ship, each with a setter.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

/**
 * A goods' vehicle need: vehicleMode is the need type (1071000 指定车型, 1071010 接受返程车); the
 * car asked for is in carAbstractInfo, the ship in shipAbstractInfo.
 */
public class VehicleNeedsInfo implements Serializable {
	private String vehicleMode;
	/**
	 * Car and ship are separate fields; DisplayUtils.getVehicleNeedsDesc shows the car when it has
	 * text and falls back to the ship.
	 */
	private CarAbstractInfo carAbstractInfo;
	private ShipAbstractInfo shipAbstractInfo;

	public String getVehicleMode() {
		return vehicleMode;
	}
	public void setVehicleMode(String vehicleMode) {
		this.vehicleMode = vehicleMode;
	}
	public CarAbstractInfo getCarAbstractInfo() {
		return carAbstractInfo;
	}
	public void setCarAbstractInfo(CarAbstractInfo carAbstractInfo) {
		this.carAbstractInfo = carAbstractInfo;
	}
	public ShipAbstractInfo getShipAbstractInfo() {
		return shipAbstractInfo;
	}
	public void setShipAbstractInfo(ShipAbstractInfo shipAbstractInfo) {
		this.shipAbstractInfo = shipAbstractInfo;
	}
}
