/*
 * Stand-in for Google Sign-In's signed-in account.
 */
package com.google.android.gms.auth.api.signin;

/**
 * Getters return whatever the sign-in intent carried. getEmail returns the email even though the
 * stub options ignore requestEmail, which the real account needs first.
 */
public class GoogleSignInAccount {
	private final String id, email, displayName;

	GoogleSignInAccount(String id, String email, String displayName) {
		this.id = id;
		this.email = email;
		this.displayName = displayName;
	}

	public String getId() {
		return id;
	}

	public String getEmail() {
		return email;
	}

	public String getDisplayName() {
		return displayName;
	}
}
