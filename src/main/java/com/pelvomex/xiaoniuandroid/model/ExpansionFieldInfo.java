/*
 * Describes one company-defined field: its ID, label, type code, required flag and choices. It is
 * read-only and filled when the reply is parsed.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A company-defined extra field (service 4080).
 */
public class ExpansionFieldInfo implements Serializable {
	private String expansionFieldID;
	private String fieldName;
	/** A field_type code, 2521000 to 2521006. */
	private int fieldType;
	/** Non-zero: the field is required. */
	private int isEmpty;
	/**
	 * The selectable values of the field, each a FieldEnumInfo. It is null when the reply carries
	 * none.
	 */
	private ArrayList<FieldEnumInfo> arrFieldEnumInfo;

	public String getExpansionFieldID() {
		return expansionFieldID;
	}
	public String getFieldName() {
		return fieldName;
	}
	public int getFieldType() {
		return fieldType;
	}
	public int getIsEmpty() {
		return isEmpty;
	}
	public ArrayList<FieldEnumInfo> getArrFieldEnumInfo() {
		return arrFieldEnumInfo;
	}
}
