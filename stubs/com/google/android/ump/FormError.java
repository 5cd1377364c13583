/*
 * Stand-in for Google's User Messaging Platform form error: a code and a message.
 */
package com.google.android.ump;

public class FormError {
	private final int errorCode;
	private final String message;

	public FormError(int errorCode, String message) {
		this.errorCode = errorCode;
		this.message = message;
	}

	@Override
	public String toString() {
		return errorCode + " " + message;
	}
}
