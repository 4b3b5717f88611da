/*
 * Pairs a vehicle ID with its car data; carInfo can be null when the reply leaves it out.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

/**
 * A vehicle or ship as the vehicle list (service 2020) returns it: carInfo.vehicleCode is the
 * plate of a car or the number of a ship.
 */
public class VehicleAbstractInfo2 implements Serializable {
	private String vehicleID;
	private CarInfo carInfo;

	public String getVehicleID() {
		return vehicleID;
	}
	public CarInfo getCarInfo() {
		return carInfo;
	}
}
