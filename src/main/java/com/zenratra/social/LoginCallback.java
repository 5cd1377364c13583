/*
 * Answer of a LoginProvider's login.
 */
package com.zenratra.social;

import com.zenratra.auth.m.SType;

/**
 * doGoogleLogin binds on success and turns a cancel into onFailed(0, "cancelled").
 */
public interface LoginCallback {
	void onLoginSuccess(SocialLoginResult result);

	void onLoginFailed(SType type, int code, String message);

	void onLoginCancelled(SType type);
}
