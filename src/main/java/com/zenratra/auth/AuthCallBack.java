/*
 * Answer of an account call of YFAuthAgent.
 */
package com.zenratra.auth;

import com.zenratra.auth.m.YFUser;

public interface AuthCallBack {
	void onSuccess(YFUser user);

	void onFailed(int error, String message);
}
