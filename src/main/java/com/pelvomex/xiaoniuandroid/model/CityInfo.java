/*
 * Serializable city reference: a code plus the comma-joined names the picker returns, which
 * getCityNameByLevel splits on demand.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class CityInfo implements Serializable {
	private String cityCode;
	/** "province,city" as the city picker returns it, e.g. "广东省,深圳市". */
	private String cityName;

	public String getCityCode() {
		return cityCode;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public String getCityName() {
		return cityName;
	}

	/** Level 0 is the province part of cityName, 1 the city; past the last part, the last part. */
	public String getCityNameByLevel(int level) {
		// A name without commas returns the whole name for any level of 0 or more.
		String[] names = cityName.split(",");
		return names[Math.min(level, names.length - 1)];
	}
}
