/*
 * Stand-in for Google Sign-In: the sign-in screen's result intent carries the account in its
 * extras "id", "email" and "displayName"; without an id the sign-in counts as cancelled.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
	public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
		return new GoogleSignInClient();
	}

	public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
		if (data == null || data.getStringExtra("id") == null) {
			return new Task<>(null, new ApiException(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
		}
		return new Task<>(new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("email"),
				data.getStringExtra("displayName")), null);
	}
}
