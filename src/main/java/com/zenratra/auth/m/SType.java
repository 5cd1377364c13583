/*
 * The social account types a user can be bound to.
 */
package com.zenratra.auth.m;

import java.util.Locale;

public enum SType {
	FACEBOOK, GOOGLE;

	public String getName() {
		return name().toLowerCase(Locale.ROOT);
	}
}
