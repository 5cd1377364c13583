/*
 * Stand-in for the Facebook SDK's login: the intent that opens Facebook's sign-in screen, and the
 * signed-in user read from its result, whose extras "id" and "name" carry the profile.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

public class LoginManager {
	public static final int REQUEST_CODE = 64206;

	public static Intent getLoginIntent() {
		return new Intent("com.facebook.login.LOGIN");
	}

	/** The signed-in user as {id, name}, or null when the sign-in was cancelled or failed. */
	public static String[] getLoginResult(int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra("id") == null) {
			return null;
		}
		return new String[] {data.getStringExtra("id"), data.getStringExtra("name")};
	}
}
