/*
 * Holds one published goods record: consignor and consignee, dates, cargo, payment, invoice,
 * price, vehicle needs, visibility and expansion values. Most codes and amounts are Strings
 * holding service codes or numbers. Only the nested objects and priceType have getters here.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Published goods. The field names are the request keys of service 201 (NiuDataParser.initData
 * copies them when goods are edited).
 */
public class GoodsInfo implements Serializable {
	private String goodsID;
	/**
	 * Consignor and consignee share the LinkmanInfo shape: a person, a company name and an
	 * address.
	 */
	private LinkmanInfo consignorInfo;
	private LinkmanInfo consigneeInfo;
	private String deliveryDate;
	private String valuationMode;
	private String valuationModeDesc;
	private ArrayList<CargoInfo> arrCargoInfo;
	private String paymentMode;
	private String invoiceRequest;
	private InvoiceInfo invoiceInfo;
	private String goodsValue;
	private String priceMode;
	/** "1181000" 按整单, "1181010" 按单价. */
	private String priceType;
	/**
	 * The price amounts stay Strings as sent, so callers must parse them before doing any
	 * arithmetic.
	 */
	private String consignorTotalPrice;
	private String consignorPrice;
	private String unitPrice;
	private String desc;
	private ArrayList<VehicleNeedsInfo> arrVehicleNeedsInfo;
	/**
	 * A Boolean, so it is null when the reply leaves it out, which is not the same as false.
	 */
	private Boolean publicGoods;
	/** Comma-joined company IDs the goods are shown to. */
	private String appointToCompanies;
	private ArrayList<CompanyInfo> arrCompanyInfo;
	/**
	 * The values of the company's expansion fields for this goods; each columnID matches an
	 * ExpansionFieldInfo's expansionFieldID.
	 */
	private ArrayList<ExpansionFieldColumn> arrExpansionFieldColumn;

	public LinkmanInfo getConsignorInfo() {
		return consignorInfo;
	}
	public LinkmanInfo getConsigneeInfo() {
		return consigneeInfo;
	}
	public InvoiceInfo getInvoiceInfo() {
		return invoiceInfo;
	}
	public String getPriceType() {
		return priceType;
	}
	public ArrayList<CompanyInfo> getArrCompanyInfo() {
		return arrCompanyInfo;
	}
	public ArrayList<ExpansionFieldColumn> getArrExpansionFieldColumn() {
		return arrExpansionFieldColumn;
	}
}
