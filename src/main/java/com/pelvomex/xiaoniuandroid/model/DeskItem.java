/*
 * An immutable list entry built once through the constructor, with no setters. Note that count is
 * kept as a String while id is an int.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

/**
 * A fixed list entry. In the owner-type and price-mode lists, count holds the entry's code.
 */
public class DeskItem implements Serializable {
	private int id;
	private String name;
	private String count;

	public DeskItem(int id, String name, String count) {
		this.id = id;
		this.name = name;
		this.count = count;
	}

	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getCount() {
		return count;
	}
}
