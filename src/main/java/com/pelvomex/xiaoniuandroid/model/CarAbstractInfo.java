/*
 * Plain Serializable bean with no logic. The id and the name of each pair are set independently,
 * so callers must keep them in step.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

/**
 * A vehicle need's car: type and length as dictionary ids with their names.
 */
public class CarAbstractInfo implements Serializable {
	private String typeID;
	private String type;
	private String lengthID;
	private String length;

	public String getTypeID() {
		return typeID;
	}
	public void setTypeID(String typeID) {
		this.typeID = typeID;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getLengthID() {
		return lengthID;
	}
	public void setLengthID(String lengthID) {
		this.lengthID = lengthID;
	}
	public String getLength() {
		return length;
	}
	public void setLength(String length) {
		this.length = length;
	}
}
