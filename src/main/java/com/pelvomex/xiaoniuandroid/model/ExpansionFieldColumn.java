/*
 * Holds the value of one expansion field, set field by field through its setters when goods are
 * built.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

/**
 * The value of one expansion field: columnID is the field's expansionFieldID; for a photo field
 * the value is the photo's URL.
 */
public class ExpansionFieldColumn implements Serializable {
	private String columnID;
	private String columnName;
	/**
	 * Kept as a String for every field type; a number, an enum choice or a photo URL all go in
	 * here as text.
	 */
	private String columnValue;

	public String getColumnID() {
		return columnID;
	}
	public void setColumnID(String columnID) {
		this.columnID = columnID;
	}
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	public String getColumnValue() {
		return columnValue;
	}
	public void setColumnValue(String columnValue) {
		this.columnValue = columnValue;
	}
}
