/*
 * Holds one company's settings, filled from a service reply, with getters only. With no setters or
 * constructor, only reflection-based parsing or deserialization can set the fields.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class CompanySettingInfo implements Serializable {
	/**
	 * A Boolean, so it is null when the reply leaves it out. isFregihtBroker is a primitive and
	 * defaults to false.
	 */
	private Boolean goodsInsureEnable;
	private boolean isFregihtBroker;
	/** 1: goods are appointed to the operator company; 2: public goods are allowed. */
	private int forceToOpt;
	private String optCompanyID;
	private String optCompanyName;

	public Boolean getGoodsInsureEnable() {
		return goodsInsureEnable;
	}
	public boolean getIsFregihtBroker() {
		return isFregihtBroker;
	}
	public int getForceToOpt() {
		return forceToOpt;
	}
	public String getOptCompanyID() {
		return optCompanyID;
	}
	public String getOptCompanyName() {
		return optCompanyName;
	}
}
