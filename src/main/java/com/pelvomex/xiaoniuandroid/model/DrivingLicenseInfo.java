/*
 * Plain serializable holder for the text fields of a vehicle driving license record and the ID/URL
 * pairs of its photos. Every field is a String with a matching getter and setter. Nothing is
 * validated, parsed or derived, so dates, masses, capacity and dimensions are kept exactly as the
 * caller supplies them. A VehicleInfo2 holds one of these in its drivingLicenseInfo field, and
 * because every field is a String the whole object can be carried along when that parent is
 * serialized.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class DrivingLicenseInfo implements Serializable{
	/**
	 * Kept as text like the other measures in this class; no arithmetic is done on it here, so its
	 * units and number format are whatever the caller stores.
	 */
	private String grossMass;
	private String drivingLicensePhotoId;
	private String frontPhotoId;
	private String drivingLicensePhotoUrl;
	
	/**
	 * The front and back images each come as an ID plus a URL, set through separate setters.
	 * Nothing keeps the two members of a pair consistent, so a caller that replaces one should set
	 * the other as well.
	 */
	private String driveringLicenseFrontID;
	private String driveringLicenseFrontUrl;
	private String driveringLicenseBackID;
	private String driveringLicenseBackUrl;
	
	public String getDriveringLicenseFrontID() {
		return driveringLicenseFrontID;
	}
	public void setDriveringLicenseFrontID(String driveringLicenseFrontID) {
		this.driveringLicenseFrontID = driveringLicenseFrontID;
	}
	public String getDriveringLicenseFrontUrl() {
		return driveringLicenseFrontUrl;
	}
	public void setDriveringLicenseFrontUrl(String driveringLicenseFrontUrl) {
		this.driveringLicenseFrontUrl = driveringLicenseFrontUrl;
	}
	public String getDriveringLicenseBackID() {
		return driveringLicenseBackID;
	}
	public void setDriveringLicenseBackID(String driveringLicenseBackID) {
		this.driveringLicenseBackID = driveringLicenseBackID;
	}
	public String getDriveringLicenseBackUrl() {
		return driveringLicenseBackUrl;
	}
	public void setDriveringLicenseBackUrl(String driveringLicenseBackUrl) {
		this.driveringLicenseBackUrl = driveringLicenseBackUrl;
	}
	
	public String getDrivingLicensePhotoUrl() {
		return drivingLicensePhotoUrl;
	}
	public void setDrivingLicensePhotoUrl(String drivingLicensePhotoUrl) {
		this.drivingLicensePhotoUrl = drivingLicensePhotoUrl;
	}
	
	
	public String getDrivingLicensePhotoId() {
		return drivingLicensePhotoId;
	}
	public void setDrivingLicensePhotoId(String drivingLicensePhotoId) {
		this.drivingLicensePhotoId = drivingLicensePhotoId;
	}
	public String getFrontPhotoId() {
		return frontPhotoId;
	}
	public void setFrontPhotoId(String frontPhotoId) {
		this.frontPhotoId = frontPhotoId;
	}
	/**
	 * Returns a field declared further down the class. Java allows members to be used before their
	 * textual declaration, so splitting accessors from fields has no effect on behavior.
	 */
	public String getDriveringLicenseID() {
		return driveringLicenseID;
	}
	public void setDriveringLicenseID(String driveringLicenseID) {
		this.driveringLicenseID = driveringLicenseID;
	}
	public String getOwner() {
		return Owner;
	}
	/**
	 * Writes the capitalised field Owner. The parameter is lowercase, so it does not shadow the
	 * field and the assignment needs no this qualifier.
	 */
	public void setOwner(String owner) {
		Owner = owner;
	}
	public String getVehicleType() {
		return vehicleType;
	}
	public void setVehicleType(String vehicleType) {
		this.vehicleType = vehicleType;
	}
	public String getUseCharacter() {
		return useCharacter;
	}
	public void setUseCharacter(String useCharacter) {
		this.useCharacter = useCharacter;
	}
	public String getBrandModel() {
		return brandModel;
	}
	public void setBrandModel(String brandModel) {
		this.brandModel = brandModel;
	}
	public String getVin() {
		return vin;
	}
	public void setVin(String vin) {
		this.vin = vin;
	}
	public String getEngineNo() {
		return engineNo;
	}
	public void setEngineNo(String engineNo) {
		this.engineNo = engineNo;
	}
	public String getRegisterDate() {
		return registerDate;
	}
	public void setRegisterDate(String registerDate) {
		this.registerDate = registerDate;
	}
	public String getIssueDate() {
		return issueDate;
	}
	public void setIssueDate(String issueDate) {
		this.issueDate = issueDate;
	}
	public String getApprovedPassengersCapacity() {
		return approvedPassengersCapacity;
	}
	public void setApprovedPassengersCapacity(String approvedPassengersCapacity) {
		this.approvedPassengersCapacity = approvedPassengersCapacity;
	}
	public String getUnladenMass() {
		return unladenMass;
	}
	public void setUnladenMass(String unladenMass) {
		this.unladenMass = unladenMass;
	}
	public String getGrossMass() {
		return grossMass;
	}
	public void setGrossMass(String grossMass) {
		this.grossMass = grossMass;
	}
	public String getApprovedLoad() {
		return approvedLoad;
	}
	public void setApprovedLoad(String approvedLoad) {
		this.approvedLoad = approvedLoad;
	}
	public String getOverallDimension() {
		return overallDimension;
	}
	public void setOverallDimension(String overallDimension) {
		this.overallDimension = overallDimension;
	}
	public String getScrapDate() {
		return scrapDate;
	}
	public void setScrapDate(String scrapDate) {
		this.scrapDate = scrapDate;
	}
	/**
	 * Each of these fields starts as null, and the getters above return null until the matching
	 * setter has run.
	 */
	private String driveringLicenseID;
	private String Owner;
	private String vehicleType;
	private String useCharacter;
	private String brandModel;
	private String vin;
	private String engineNo;
	private String registerDate;
	private String issueDate;
	private String approvedPassengersCapacity;
	private String unladenMass;
	private String approvedLoad;
	private String overallDimension;
	private String scrapDate;
	public String getFrontPhotoUrl() {
		return frontPhotoUrl;
	}
	public void setFrontPhotoUrl(String frontPhotoUrl) {
		this.frontPhotoUrl = frontPhotoUrl;
	}
	/**
	 * Declared after its accessors like the block above; its value is independent of frontPhotoId,
	 * and neither setter changes the other.
	 */
	private String frontPhotoUrl;

}
