/*
 * Holds one payment entry (mode, voucher type and a BigDecimal amount) set through setters, plus a
 * static lookup from payment mode codes to their labels.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class PaymentModeInfo implements Serializable {
	public static final String payment_type_readymoney = "1061000";

	private String paymentMode;
	private String voucherType;
	private BigDecimal money;

	public void setPaymentMode(String paymentMode) {
		this.paymentMode = paymentMode;
	}
	public void setVoucherType(String voucherType) {
		this.voucherType = voucherType;
	}
	public void setMoney(BigDecimal money) {
		this.money = money;
	}

	/** The label of a payment_mode dict_id, "" for an unknown one. */
	public static String getPaymentModeDesc(String paymentMode) {
		// A String switch compares the code with equals, so a null code throws
		// NullPointerException instead of reaching default.
		switch (paymentMode) {
		case "1051000":
			return "现付";
		case "1051010":
			return "到付";
		case "1051020":
			return "回单付";
		case "1051030":
			return "月结";
		default:
			return "";
		}
	}
}
