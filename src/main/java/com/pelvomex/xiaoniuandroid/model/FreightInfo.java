/*
 * Carries a freight total as a BigDecimal, which keeps money exact where a double would not.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class FreightInfo implements Serializable {
	private BigDecimal total;

	public void setTotal(BigDecimal total) {
		this.total = total;
	}
}
