/*
 * Carries a single immutable message string, set only in the constructor.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

/**
 * An EventBus event; the message names the screen that posted it.
 */
public class MessageEventInfo implements Serializable {
	private String message;

	public MessageEventInfo(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
