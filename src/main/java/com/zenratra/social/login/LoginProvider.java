/*
 * A social sign-in: login opens the provider's screen, whose result comes back through
 * onActivityResult.
 */
package com.zenratra.social.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenratra.social.LoginCallback;

public interface LoginProvider {
	void login(Activity activity, LoginCallback callback);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	boolean logout(Context context);
}
