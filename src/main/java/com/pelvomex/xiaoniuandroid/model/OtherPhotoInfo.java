/*
 * Holds a single photo URL, the shape of each entry in DriverInfo's list of extra photos.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class OtherPhotoInfo implements Serializable {
	private String otherPhotoUrl;

	public String getOtherPhotoUrl() {
		return otherPhotoUrl;
	}
}
