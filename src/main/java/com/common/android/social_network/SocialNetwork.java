/*
 * Base of the account networks that SocialNetworkCenter holds. A network that does not override
 * login() or the share calls does nothing for them.
 */
package com.common.android.social_network;

import android.content.Context;
import android.content.Intent;

public abstract class SocialNetwork {
	protected Context mContext;

	public SocialNetwork(Context context) {
		mContext = context;
	}

	public void login() {
	}

	public abstract void login(INetworkLogin loginDelegate);

	public abstract void logout();

	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

	public void share(String title, String message, String link, String imgUrl) {
	}

	public void shareWithImage(String path) {
	}
}
