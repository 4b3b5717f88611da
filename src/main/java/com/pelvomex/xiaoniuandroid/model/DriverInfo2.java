/*
 * Carries only a driverID, read from a reply that names just the driver.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class DriverInfo2 implements Serializable {
	private String driverID;

	public String getDriverID() {
		return driverID;
	}
}
