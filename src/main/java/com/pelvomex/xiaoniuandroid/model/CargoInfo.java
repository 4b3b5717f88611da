/*
 * Typed amount text is split by AMOUNT into an optional leading decimal number and the rest as the
 * unit. Both go into the AmountInfo for the given bizType, which getAmount finds, takes over from
 * an unset entry, or appends. The display getters read the same entry without creating it and fall
 * back to 0 or "" when the list, the entry or the unit is missing. The setter can replace
 * arrAmountInfo as a whole, and getAmount works on whatever list is there.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One cargo line. Its amounts are kept per bizType in arrAmountInfo; the setters take the typed
 * text, a number followed by its unit ("10件", "20吨", "0").
 */
public class CargoInfo implements Serializable {
	/** valuation_mode dict_ids: 重货, 轻货, 按件. */
	public static final String VALUATION_MODE_HEAVY = "1021000";
	public static final String VALUATION_MODE_LIGHT = "1021010";
	public static final String VALUATION_MODE_DEADWEIGHT = "1021020";

	/**
	 * Group 1 is an optional number that starts with digits; group 2 is everything after it, so
	 * every string matches. For example, "10件" gives 10 and 件, "件" gives no number and 件, and
	 * ".5吨" gives no number and the unit ".5吨".
	 */
	private static final Pattern AMOUNT = Pattern.compile("(\\d+(?:\\.\\d+)?)?(.*)", Pattern.DOTALL);

	private String cargoName;
	private String valuationMode;
	private ArrayList<AmountInfo> arrAmountInfo;

	public String getCargoName() {
		return cargoName;
	}
	public void setCargoName(String cargoName) {
		this.cargoName = cargoName;
	}
	public String getValuationMode() {
		return valuationMode;
	}
	public void setValuationMode(String valuationMode) {
		this.valuationMode = valuationMode;
	}
	public ArrayList<AmountInfo> getArrAmountInfo() {
		return arrAmountInfo;
	}
	public void setArrAmountInfo(ArrayList<AmountInfo> arrAmountInfo) {
		this.arrAmountInfo = arrAmountInfo;
	}

	/**
	 * Creates the entry if needed. Only this measure and its unit change; the entry's other
	 * measures keep their values.
	 */
	public void setQuantity(int bizType, String text) {
		Matcher m = parse(text);
		AmountInfo amount = getAmount(bizType, true);
		amount.setQuantity(number(m));
		amount.setQuantityUnit(m.group(2).trim());
	}
	public void setWeight(int bizType, String text) {
		Matcher m = parse(text);
		AmountInfo amount = getAmount(bizType, true);
		amount.setWeight(number(m));
		amount.setWeightUnit(m.group(2).trim());
	}
	public void setVolume(int bizType, String text) {
		Matcher m = parse(text);
		AmountInfo amount = getAmount(bizType, true);
		amount.setVolume(number(m));
		amount.setVolumeUnit(m.group(2).trim());
	}

	public double getDisplayDoubleQuantity(int bizType) {
		AmountInfo amount = getAmount(bizType, false);
		return amount == null ? 0 : amount.getQuantity();
	}
	public double getDisplayDoubleWeight(int bizType) {
		AmountInfo amount = getAmount(bizType, false);
		return amount == null ? 0 : amount.getWeight();
	}
	public double getDisplayDoubleVolume(int bizType) {
		AmountInfo amount = getAmount(bizType, false);
		return amount == null ? 0 : amount.getVolume();
	}
	public String getDisplayQuantityUnit(int bizType) {
		AmountInfo amount = getAmount(bizType, false);
		return amount == null || amount.getQuantityUnit() == null ? "" : amount.getQuantityUnit();
	}
	public String getDisplayWeightUnit(int bizType) {
		AmountInfo amount = getAmount(bizType, false);
		return amount == null || amount.getWeightUnit() == null ? "" : amount.getWeightUnit();
	}
	public String getDisplayVolumeUnit(int bizType) {
		AmountInfo amount = getAmount(bizType, false);
		return amount == null || amount.getVolumeUnit() == null ? "" : amount.getVolumeUnit();
	}

	/**
	 * matches() must run before group() may be read, and with this pattern it always succeeds;
	 * text must not be null.
	 */
	private static Matcher parse(String text) {
		Matcher m = AMOUNT.matcher(text.trim());
		m.matches();
		return m;
	}
	/**
	 * A missing number becomes 0, so "吨" alone stores 0 with unit 吨.
	 */
	private static double number(Matcher m) {
		return m.group(1) == null ? 0 : Double.parseDouble(m.group(1));
	}

	/**
	 * The amount of bizType. When creating, an amount whose bizType is still unset (0, as the
	 * screens seed it) is taken over before a new one is added.
	 */
	private AmountInfo getAmount(int bizType, boolean create) {
		// With create false, a missing list is left null rather than allocated.
		if (arrAmountInfo == null) {
			if (!create) {
				return null;
			}
			arrAmountInfo = new ArrayList<AmountInfo>();
		}
		AmountInfo unset = null;
		for (AmountInfo amount : arrAmountInfo) {
			if (amount.getBizType() == bizType) {
				return amount;
			}
			// Only the first unset entry is remembered, and an exact bizType match later in the
			// list still wins over it. For example, with the list [bizType 0], setWeight(2, "3吨")
			// turns that entry into bizType 2 with weight 3, and a later setQuantity(5, ...)
			// appends a new entry.
			if (unset == null && amount.getBizType() == 0) {
				unset = amount;
			}
		}
		if (!create) {
			return null;
		}
		if (unset == null) {
			unset = new AmountInfo();
			arrAmountInfo.add(unset);
		}
		unset.setBizType(bizType);
		return unset;
	}
}
