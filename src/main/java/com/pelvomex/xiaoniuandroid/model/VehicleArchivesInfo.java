/*
 * Serializable record of vehicle registration and purchase details: certificate ID, manufacture,
 * sale, purchase and registration data as text, plus URLs for invoice, tax, inspection and
 * registration certificate images. Each value is a String passed through a plain getter and setter
 * with no checks or conversion. The object is reached from VehicleInfo2 through its
 * vehicleArchivesInfo field.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class VehicleArchivesInfo implements Serializable {

	
	public String getRegistraterCertificateID() {
		return registraterCertificateID;
	}
	public void setRegistraterCertificateID(String registraterCertificateID) {
		this.registraterCertificateID = registraterCertificateID;
	}
	public String getManufactureDate() {
		return manufactureDate;
	}
	public void setManufactureDate(String manufactureDate) {
		this.manufactureDate = manufactureDate;
	}
	public String getSalesUnit() {
		return salesUnit;
	}
	public void setSalesUnit(String salesUnit) {
		this.salesUnit = salesUnit;
	}
	public String getPurchaseDate() {
		return purchaseDate;
	}
	public void setPurchaseDate(String purchaseDate) {
		this.purchaseDate = purchaseDate;
	}
	/**
	 * Price is stored as text, so no currency or numeric format is enforced; callers that compute
	 * with it must parse it themselves and handle null or malformed values.
	 */
	public String getPurchasePrice() {
		return purchasePrice;
	}
	public void setPurchasePrice(String purchasePrice) {
		this.purchasePrice = purchasePrice;
	}
	public String getRegistraterDate() {
		return registraterDate;
	}
	public void setRegistraterDate(String registraterDate) {
		this.registraterDate = registraterDate;
	}
	public String getRegistraterOrgans() {
		return registraterOrgans;
	}
	public void setRegistraterOrgans(String registraterOrgans) {
		this.registraterOrgans = registraterOrgans;
	}

	/**
	 * The URL accessors only hold addresses; nothing here loads, checks or caches the images they
	 * refer to.
	 */
	public String getPurchaseInvoiceUrl() {
		return purchaseInvoiceUrl;
	}
	public void setPurchaseInvoiceUrl(String purchaseInvoiceUrl) {
		this.purchaseInvoiceUrl = purchaseInvoiceUrl;
	}
	public String getPurchaseTaxUrl() {
		return purchaseTaxUrl;
	}
	public void setPurchaseTaxUrl(String purchaseTaxUrl) {
		this.purchaseTaxUrl = purchaseTaxUrl;
	}
	public String getInspectionCertificateUrl() {
		return inspectionCertificateUrl;
	}
	public void setInspectionCertificateUrl(String inspectionCertificateUrl) {
		this.inspectionCertificateUrl = inspectionCertificateUrl;
	}
	public String getRegistraterCertificateUrl() {
		return registraterCertificateUrl;
	}
	public void setRegistraterCertificateUrl(String registraterCertificateUrl) {
		this.registraterCertificateUrl = registraterCertificateUrl;
	}

	/**
	 * All fields start as null; a getter returns null until its setter has been called, and
	 * serialization carries that null along unchanged.
	 */
	private String registraterCertificateID;
	private String manufactureDate;
	private String salesUnit;
	private String purchaseDate;
	private String purchasePrice;
	private String registraterDate;
	private String registraterOrgans;
	
	private String purchaseInvoiceUrl;
	private String purchaseTaxUrl;
	private String inspectionCertificateUrl;
	private String registraterCertificateUrl;
	
	private String vehicleArchivesID;
	
	

}
