/*
 * Holds a driver's full record: identity, ID card validity, licence data, counters and photo file
 * IDs with their URLs. It has getters and only a few setters, for name, mobile and idNumber, so
 * most fields are set only when the reply is parsed. Codes such as relationType, isEndless and
 * driverLicenseType come as the service sends them and are not checked here.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A driver as service 803 returns it. The field names are the request keys of service 800 too
 * (NiuDataParser.initData copies them).
 */
public class DriverInfo implements Serializable {
	private String driverID;
	private String userID;
	private String createUserID;
	private String name;
	private String mobile;
	private String idNumber;
	/** 1 男, 2 女. */
	private Integer gender;
	/** 1 外协司机, 2 公司同事, 9 not related. */
	private int relationType;
	private String effectiveStartDate;
	private String effectiveEndDate;
	/** "1": the ID card never expires, "2": it does. */
	private String isEndless;
	private String bankcardNumber;
	private String drivingYears;
	private String qualificationCerrificateNumber;
	private String driverLicenseNo;
	/** The numeric code of the licence class (Utils.getJszType ids). */
	private String driverLicenseType;
	private String driverLicenceFirstGetDate;
	private String driverLicenceStartDate;
	private String driverLicenceExpiryDate;
	private String desc;
	private String teamName;
	private boolean isRealname;
	/**
	 * A primitive, so it reads as 0 when the reply leaves it out, and so does ratingCount.
	 */
	private int execCount;
	private int ratingCount;
	/**
	 * Each *FileID field is paired with a *Url field for the same photo, such as portrait,
	 * licence, ID front and back, taxpayer bank card and dangerous-goods papers.
	 */
	private String portraitPhotoFileID;
	private String portraitPhotoUrl;
	private String licensePhotoFileID;
	private String licensePhotoUrl;
	private String idPhotoFileID;
	private String idPhotoUrl;
	private String idBackPhotoFileID;
	private String idBackPhotoFileUrl;
	private String taxpayerBankCardID;
	private String taxpayerBankCardUrl;
	private String supportingDangerousID;
	private String supportingDangerousUrl;
	/**
	 * Null when the reply carries no extra photos, so callers must check before they iterate.
	 */
	private ArrayList<OtherPhotoInfo> arrOtherPhotoInfo;

	public String getDriverID() {
		return driverID;
	}
	public String getUserID() {
		return userID;
	}
	public String getCreateUserID() {
		return createUserID;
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
	public String getIdNumber() {
		return idNumber;
	}
	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}
	/**
	 * The Integer can be null when the reply has no gender. It maps to 0, which is neither of the
	 * two codes, so callers can test gender without a null check.
	 */
	public int getGender() {
		return gender == null ? 0 : gender;
	}
	public int getRelationType() {
		return relationType;
	}
	public String getEffectiveStartDate() {
		return effectiveStartDate;
	}
	public String getEffectiveEndDate() {
		return effectiveEndDate;
	}
	public String getIsEndless() {
		return isEndless;
	}
	public String getBankcardNumber() {
		return bankcardNumber;
	}
	public String getQualificationCerrificateNumber() {
		return qualificationCerrificateNumber;
	}
	public String getDriverLicenseNo() {
		return driverLicenseNo;
	}
	public String getDriverLicenseType() {
		return driverLicenseType;
	}
	public String getDriverLicenceFirstGetDate() {
		return driverLicenceFirstGetDate;
	}
	public String getDriverLicenceStartDate() {
		return driverLicenceStartDate;
	}
	public String getDriverLicenceExpiryDate() {
		return driverLicenceExpiryDate;
	}
	public String getDesc() {
		return desc;
	}
	public String getTeamName() {
		return teamName;
	}
	public boolean getIsRealname() {
		return isRealname;
	}
	public int getExecCount() {
		return execCount;
	}
	public int getRatingCount() {
		return ratingCount;
	}
	public String getLicensePhotoUrl() {
		return licensePhotoUrl;
	}
	public String getIdPhotoUrl() {
		return idPhotoUrl;
	}
	public String getIdBackPhotoFileUrl() {
		return idBackPhotoFileUrl;
	}
	public String getTaxpayerBankCardUrl() {
		return taxpayerBankCardUrl;
	}
	public String getSupportingDangerousUrl() {
		return supportingDangerousUrl;
	}
	public ArrayList<OtherPhotoInfo> getArrOtherPhotoInfo() {
		return arrOtherPhotoInfo;
	}
}
