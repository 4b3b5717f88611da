/*
 * One choice of an enumerated expansion field: its ID and its display value, with getters only.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class FieldEnumInfo implements Serializable {
	private String fieldEnumID;
	private String fieldEnumValue;

	public String getFieldEnumID() {
		return fieldEnumID;
	}
	public String getFieldEnumValue() {
		return fieldEnumValue;
	}
}
