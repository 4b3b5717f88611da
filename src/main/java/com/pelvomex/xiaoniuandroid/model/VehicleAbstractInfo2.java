package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

/**
 * A vehicle or ship as the vehicle list (service 2020) returns it.
 */
public class VehicleAbstractInfo2 implements Serializable {
	private String vehicleID;
	/** VehicleInfo2.CAR or VehicleInfo2.SHIP. */
	private String vehicleMode;
	private CarInfo carInfo;
	private ShipInfo shipInfo;
	private boolean isFree;
	private String companyID;

	public String getVehicleID() {
		return vehicleID;
	}
	public void setVehicleID(String vehicleID) {
		this.vehicleID = vehicleID;
	}
	public String getVehicleMode() {
		return vehicleMode;
	}
	public void setVehicleMode(String vehicleMode) {
		this.vehicleMode = vehicleMode;
	}
	public CarInfo getCarInfo() {
		return carInfo;
	}
	public void setCarInfo(CarInfo carInfo) {
		this.carInfo = carInfo;
	}
	public ShipInfo getShipInfo() {
		return shipInfo;
	}
	public void setShipInfo(ShipInfo shipInfo) {
		this.shipInfo = shipInfo;
	}
	public boolean getIsFree() {
		return isFree;
	}
	public void setIsFree(boolean isFree) {
		this.isFree = isFree;
	}
	public String getCompanyID() {
		return companyID;
	}
	public void setCompanyID(String companyID) {
		this.companyID = companyID;
	}
}
