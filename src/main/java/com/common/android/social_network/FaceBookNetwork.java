/*
 * The Facebook network (id 3568): signs in through Facebook's login screen and keeps the signed-in
 * user's id and name in the app's preferences until logout.
 */
package com.common.android.social_network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.facebook.login.LoginManager;

public class FaceBookNetwork extends SocialNetwork {
	/**
	 * Set by login; an activity result that arrives before any login is ignored.
	 */
	private INetworkLogin loginDelegate;

	public FaceBookNetwork(Context context) {
		super(context);
	}

	private SharedPreferences prefs() {
		return mContext.getSharedPreferences("facebook", Context.MODE_PRIVATE);
	}

	@Override
	public void login(INetworkLogin loginDelegate) {
		this.loginDelegate = loginDelegate;
		NativeNetwork.safeStartActivityForResult((Activity) mContext, LoginManager.getLoginIntent(),
				LoginManager.REQUEST_CODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes belong to other networks, since SocialNetworkCenter passes each
		// activity result to every network it holds.
		if (requestCode != LoginManager.REQUEST_CODE || loginDelegate == null) {
			return;
		}
		String[] user = LoginManager.getLoginResult(resultCode, data);
		// A null result reports failure; otherwise element 0 is the id and element 1 the name,
		// both stored before success is reported.
		if (user == null) {
			loginDelegate.loginFailed();
			return;
		}
		// Storing the id is what makes isLoggedIn true; apply writes to disk later, but the
		// in-memory preferences change at once.
		prefs().edit().putString("id", user[0]).putString("name", user[1]).apply();
		loginDelegate.loginSucess(user[0]);
	}

	public boolean isLoggedIn() {
		return prefs().contains("id");
	}

	public String getFBUserNickName() {
		return prefs().getString("name", "");
	}

	@Override
	public void logout() {
		// Clearing removes the id, so isLoggedIn turns false and getFBUserNickName falls back to
		// its default.
		prefs().edit().clear().apply();
	}
}
