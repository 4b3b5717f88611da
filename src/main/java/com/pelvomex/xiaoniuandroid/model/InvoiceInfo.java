/*
 * Wraps a goods record's invoice choice as a single code string.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class InvoiceInfo implements Serializable {
	/** invoice_request code: "1031000" 不开票, "1031010" 开票. */
	private String invoiceType;

	public String getInvoiceType() {
		return invoiceType;
	}
}
