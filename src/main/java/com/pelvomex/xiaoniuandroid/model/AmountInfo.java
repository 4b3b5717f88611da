/*
 * A plain Serializable holder. CargoInfo's setQuantity, setWeight and setVolume fill it after
 * finding or creating one instance per bizType, and a bizType of 0 marks an instance that no
 * bizType has claimed yet.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

/**
 * The amounts of one cargo line for one bizType. Units are the text typed after the number
 * ("件", "吨"), "" when none was typed.
 */
public class AmountInfo implements Serializable {
	private int bizType;
	private double quantity;
	private String quantityUnit;
	private double weight;
	private String weightUnit;
	private double volume;
	private String volumeUnit;

	public int getBizType() {
		return bizType;
	}
	public void setBizType(int bizType) {
		this.bizType = bizType;
	}
	public double getQuantity() {
		return quantity;
	}
	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}
	public String getQuantityUnit() {
		return quantityUnit;
	}
	public void setQuantityUnit(String quantityUnit) {
		this.quantityUnit = quantityUnit;
	}
	public double getWeight() {
		return weight;
	}
	public void setWeight(double weight) {
		this.weight = weight;
	}
	public String getWeightUnit() {
		return weightUnit;
	}
	public void setWeightUnit(String weightUnit) {
		this.weightUnit = weightUnit;
	}
	public double getVolume() {
		return volume;
	}
	public void setVolume(double volume) {
		this.volume = volume;
	}
	public String getVolumeUnit() {
		return volumeUnit;
	}
	public void setVolumeUnit(String volumeUnit) {
		this.volumeUnit = volumeUnit;
	}

	@Override
	public String toString() {
		// Each number and its unit are joined without a space, so quantity 10.0 with unit 件 prints
		// as 10.0件; a null unit prints as null.
		return "AmountInfo{bizType=" + bizType + ", quantity=" + quantity + quantityUnit + ", weight=" + weight
				+ weightUnit + ", volume=" + volume + volumeUnit + "}";
	}
}
