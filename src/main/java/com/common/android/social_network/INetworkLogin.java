/*
 * Answer of a social network's login.
 */
package com.common.android.social_network;

public interface INetworkLogin {
	void loginSucess(String id);

	void loginExpired();

	void loginFailed();
}
