/*
 * Serializable aggregate describing one vehicle. It nests a DrivingLicenseInfo and a
 * VehicleArchivesInfo, holds a CarInfo or a ShipInfo chosen by vehicleMode, and carries owner,
 * team, location, certification and photo fields alongside them. Most members are plain accessors,
 * but getVehicleCode routes to the car or ship sub-object according to the mode constant. Several
 * getters substitute defaults for null: a fresh DriverAbstractInfo or UserAbstractInfo, -1 for
 * certification status and 0.0 for tare. setVehicleMode and the matching setCarInfo2 or
 * setShipInfo must both run before getVehicleCode is called.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;
import java.util.ArrayList;

public class VehicleInfo2 implements Serializable {
	/**
	 * Mode codes compared against vehicleMode in getVehicleCode: CAR selects carInfo2, while SHIP,
	 * like any other value, falls through to shipInfo.
	 */
	public final static String CAR = "1071000";
	public final static String SHIP = "1071010";
	
	
	private String trailerDrivingLicensePhotoUrl;
	public String getTrailerDrivingLicensePhotoUrl() {
		return trailerDrivingLicensePhotoUrl;
	}
	public void setTrailerDrivingLicensePhotoUrl(
			String trailerDrivingLicensePhotoUrl) {
		this.trailerDrivingLicensePhotoUrl = trailerDrivingLicensePhotoUrl;
	}
	private VehicleArchivesInfo vehicleArchivesInfo;
	
	public VehicleArchivesInfo getVehicleArchivesInfo() {
		return vehicleArchivesInfo;
	}
	public void setVehicleArchivesInfo(VehicleArchivesInfo vehicleArchivesInfo) {
		this.vehicleArchivesInfo = vehicleArchivesInfo;
	}
	
	private String vehicleOwnerType;
	public String getVehicleOwnerType() {
		return vehicleOwnerType;
	}
	public void setVehicleOwnerType(String vehicleOwnerType) {
		this.vehicleOwnerType = vehicleOwnerType;
	}
	
	public String getRoadTranCertAvailableDate() {
		return roadTranCertAvailableDate;
	}
	public void setRoadTranCertAvailableDate(String roadTranCertAvailableDate) {
		this.roadTranCertAvailableDate = roadTranCertAvailableDate;
	}
	private String roadTranCertAvailableDate;

	/**
	 * The trailer license and alignment protocol photos each have an ID and a URL stored in
	 * separate fields, and each setter updates only its own field.
	 */
	private String alignmentProtocolPhotoUrl;
	private String trailerDrivingLicensePhotoID;
	private String alignmentProtocolPhotoID;
	
	
	public String getAlignmentProtocolPhotoUrl() {
		return alignmentProtocolPhotoUrl;
	}
	public void setAlignmentProtocolPhotoUrl(String alignmentProtocolPhotoUrl) {
		this.alignmentProtocolPhotoUrl = alignmentProtocolPhotoUrl;
	}
	public String getAlignmentProtocolPhotoID() {
		return alignmentProtocolPhotoID;
	}
	public void setAlignmentProtocolPhotoID(String alignmentProtocolPhotoID) {
		this.alignmentProtocolPhotoID = alignmentProtocolPhotoID;
	}
	public String getTrailerDrivingLicensePhotoID() {
		return trailerDrivingLicensePhotoID;
	}
	public void setTrailerDrivingLicensePhotoID(String trailerDrivingLicensePhotoID) {
		this.trailerDrivingLicensePhotoID = trailerDrivingLicensePhotoID;
	}

	private DrivingLicenseInfo drivingLicenseInfo;
	
	
	public DrivingLicenseInfo getDrivingLicenseInfo() {
		return drivingLicenseInfo;
	}
	public void setDrivingLicenseInfo(DrivingLicenseInfo drivingLicenseInfo) {
		this.drivingLicenseInfo = drivingLicenseInfo;
	}
	
	private String roadTransportBusinessLicensePhotoUrl;
	public String getRoadTransportBusinessLicensePhotoUrl() {
		return roadTransportBusinessLicensePhotoUrl;
	}
	public void setRoadTransportBusinessLicensePhotoUrl(
			String roadTransportBusinessLicensePhotoUrl) {
		this.roadTransportBusinessLicensePhotoUrl = roadTransportBusinessLicensePhotoUrl;
	}
	private String roadTranCertCode;
	
	public String getRoadTranCertCode() {
		return roadTranCertCode;
	}
	public void setRoadTranCertCode(String roadTranCertCode) {
		this.roadTranCertCode = roadTranCertCode;
	}
	
	
	
	
	
	
	/**
	 * Primitive ints default to 0 rather than null, so an unset rating or count looks the same as
	 * a real zero.
	 */
	private int serviceStar;
	private int dispatchCount;
	
	public void setServiceStar(int serviceStar){
		this.serviceStar = serviceStar;
	}
	public int getServiceStar(){
		return serviceStar;		
	}
	public void setDispatchCount(int dispatchCount){
		this.dispatchCount = dispatchCount;
	}
	public int getDispatchCount(){
		return dispatchCount;
	}
	
	public void setOwner(String owner){
		this.owner = owner;
	}
	public String getOwner(){
		return owner;
	}
	public void setOwnerID(String ownerID){
		this.ownerID = ownerID;
	}
	public String getOwnerID(){
		return ownerID;
	}
	private String owner;
	private String ownerID;
	
	/**
	 * Read through getIsFree and written through setFree; as a primitive boolean it defaults to
	 * false.
	 */
	private boolean isFree;
	private boolean isMyVehicle;
	public boolean getIsFree(){
		return isFree;
	}
	
	public void setFree(boolean isFree){
		this.isFree = isFree;
	}
	
	
	public boolean isMyVehicle() {
		return isMyVehicle;
	}
	
	public void setArrCityInfo(ArrayList<CityInfo> arrCityInfo){
		this.arrCityInfo = arrCityInfo;
	}
	public ArrayList<CityInfo> getArrCityInfo(){
		return arrCityInfo;
	}
	
	/**
	 * Chooses the code source by comparing vehicleMode case-insensitively with CAR. For example,
	 * "1071000" reads carInfo2, while "1071010" or any other string reads shipInfo. A null
	 * vehicleMode throws NullPointerException at the comparison, and the chosen sub-object must
	 * also be non-null.
	 */
	public String getVehicleCode(){
		if(vehicleMode.equalsIgnoreCase(CAR)){
			return carInfo2.getVehicleCode();
		}
		else{
			return shipInfo.getVehicleCode();
		}
	}
	
	public void setLocationCityInfo(CityInfo locationCityInfo){
		this.locationCityInfo = locationCityInfo;
	}
	public CityInfo getLocationCityInfo(){
		return locationCityInfo;
	}
	public void setCertification(boolean isCertification){
		this.isCertification = isCertification;
	}
	
	public boolean getIsCertification(){
		return this.isCertification;
	}
	public void setDeviceCode(String deviceCode){
		this.deviceCode = deviceCode;
	}
	public void setLocationMode(String locationMode){
		this.locationMode = locationMode;
	}
	
	public String getDeviceCode(){
		return this.deviceCode;
	}
	
	public String getLocationMode(){
		return this.locationMode;
	}
	public void setCarInfo2(CarInfo carInfo2){
		this.carInfo2 = carInfo2;
	}
	
	public void setDefaultDriverInfo(DriverAbstractInfo driverAbstractInfo){
		this.defaultDriverInfo = driverAbstractInfo;
	}
	
	public void setLinkmanInfo(LinkmanInfo linkmanInfo){
		this.linkmanInfo = linkmanInfo;
	}
	
	public void setShipInfo(ShipInfo shipInfo){
		this.shipInfo = shipInfo;
	}
	public void setVehicleID(String vehicleID){
		this.vehicleID = vehicleID;
	}
	public void setVehicleMode(String vehicleMode){
		this.vehicleMode = vehicleMode;
	}
	
	public LinkmanInfo getLinkmanInfo(){
		return linkmanInfo;		
	}
	public CarInfo getCarInfo2(){
		return carInfo2;
	}
	public ShipInfo getShipInfo(){
		return shipInfo;
	}
	public String getVehicleID(){
		return vehicleID;
	}
	public String getVehicleMode(){
		return vehicleMode;
	}
	
	private boolean isCertification;
	private String deviceCode;
	private String locationMode;
	private CarInfo carInfo2;
	private ShipInfo shipInfo;
	private DriverAbstractInfo defaultDriverInfo;
	private LinkmanInfo linkmanInfo;
	private String vehicleID;
	private String vehicleMode;
	private CityInfo locationCityInfo;
	private UserAbstractInfo userAbstractInfo;
	/**
	 * Starts as an empty list, so getArrCityInfo returns a usable list before any setter call.
	 * setArrCityInfo replaces the reference, so later changes to the caller's list show through
	 * here.
	 */
	private ArrayList<CityInfo> arrCityInfo = new ArrayList<CityInfo>();
	/**
	 * Boxed so that an unset value can be null; getTare hides that by returning 0.0.
	 */
	private Double tare;
	
	
	
	public String getDrivingLicensePhotoUrl() {
		return drivingLicensePhotoUrl;
	}
	public void setDrivingLicensePhotoUrl(String drivingLicensePhotoUrl) {
		this.drivingLicensePhotoUrl = drivingLicensePhotoUrl;
	}
	public String getFrontPhotoUrl() {
		return frontPhotoUrl;
	}
	public void setFrontPhotoUrl(String frontPhotoUrl) {
		this.frontPhotoUrl = frontPhotoUrl;
	}

	private String drivingLicensePhotoUrl;
	private String frontPhotoUrl;
	
	/**
	 * Returns a new empty DriverAbstractInfo while none is set, without storing it. Changes made
	 * to that returned object are therefore lost, and the next call yields another fresh instance.
	 */
	public DriverAbstractInfo getDefaultDriverInfo(){
		if(defaultDriverInfo==null){
			return new DriverAbstractInfo();
		}
		return defaultDriverInfo;
	}
	
	/**
	 * Same fallback as getDefaultDriverInfo: a fresh UserAbstractInfo on each call while the field
	 * is null, never saved back into the field.
	 */
	public UserAbstractInfo getUserAbstractInfo(){
		if(userAbstractInfo==null){
			return new UserAbstractInfo();
		}
		return userAbstractInfo;
	}
	
	public void setUserAbstractInfo(UserAbstractInfo userAbstractInfo){
		this.userAbstractInfo = userAbstractInfo;
	}
	
	private Integer certificationStatus;
	/**
	 * Maps an unset status to -1, so callers always get a non-null Integer; a status actually set
	 * to -1 cannot be told apart from no status at all.
	 */
	public Integer getCertificationStatus(){
		if(certificationStatus==null){
			return -1;
		}
		
		return certificationStatus;
	}
	
	public void setCertificationStatus(Integer certificationStatus){
		this.certificationStatus = certificationStatus;
	}
	
	
	/**
	 * An unset tare reads as 0.0, so callers cannot distinguish a missing tare from a real zero.
	 */
	public Double getTare(){
		if(tare == null){
			return 0.0;
		}
		return tare;
	}
	
	public void setTare(Double tare){
		this.tare = tare;
	}
	
	/**
	 * The team ID and teamName are set independently; nothing here keeps them in step.
	 */
	private String teamID;

	public String getTeamID() {
		return teamID;
	}
	public void setTeamID(String teamID) {
		this.teamID = teamID;
	}
	public String getTeamName() {
		return teamName;
	}
	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}
	private String teamName;
}
