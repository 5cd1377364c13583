/*
 * The Google account behind a social login result.
 */
package com.zenratra.social.login.google;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class GoogleAccountInfo {
	public final GoogleSignInAccount account;

	public GoogleAccountInfo(GoogleSignInAccount account) {
		this.account = account;
	}
}
