/*
 * The signed-in game account: a device user that the game server creates, or a user bound to a
 * Facebook or Google account. The current user is kept in the app's preferences until signOut.
 */
package com.zenratra.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.zenratra.auth.m.SType;
import com.zenratra.auth.m.YFUser;
import com.zenratra.social.LoginCallback;
import com.zenratra.social.SocialLoginResult;
import com.zenratra.social.login.google.GoogleLogin;
import com.zenratra.utils.ServerApi;

public class YFAuthAgent {
	private static SharedPreferences prefs() {
		return ServerApi.context.getSharedPreferences("yf_auth", Context.MODE_PRIVATE);
	}

	public static YFUser getCurrentUser() {
		SharedPreferences prefs = prefs();
		if (!prefs.contains("userid")) {
			return null;
		}
		String stype = prefs.getString("stype", null);
		return new YFUser(prefs.getString("userid", null), prefs.getString("saccount", null),
				stype == null ? null : SType.valueOf(stype));
	}

	/** True for a user bound to a social account, false for a device user or none. */
	public static boolean isRealName() {
		YFUser user = getCurrentUser();
		return user != null && user.getStype() != null;
	}

	public static void createUserid(String geo, AuthCallBack callBack) {
		JSONObject body = new JSONObject();
		body.put("geo", geo);
		ServerApi.post("/user/create", body, answer -> signIn(new YFUser(answer.getString("userid"), null, null),
				callBack), answer -> callBack.onFailed(answer.getIntValue("code"), answer.getString("msg")));
	}

	/** Binds the social account to the current user; an account bound before keeps its own user. */
	public static void loginWithSocial(SType type, String id, String geo, AuthCallBack callBack) {
		YFUser current = getCurrentUser();
		JSONObject body = new JSONObject();
		body.put("userid", current == null ? null : current.getUserid());
		body.put("stype", type.getName());
		body.put("sid", id);
		body.put("geo", geo);
		ServerApi.post("/user/bind", body, answer -> signIn(new YFUser(answer.getString("userid"), id, type),
				callBack), answer -> callBack.onFailed(answer.getIntValue("code"), answer.getString("msg")));
	}

	private static void signIn(YFUser user, AuthCallBack callBack) {
		prefs().edit().putString("userid", user.getUserid()).putString("saccount", user.getSaccount())
				.putString("stype", user.getStype() == null ? null : user.getStype().name()).apply();
		callBack.onSuccess(user);
	}

	public static void doGoogleLogin(Activity activity, String geo, AuthCallBack callBack) {
		GoogleLogin.getInstance().login(activity, new LoginCallback() {
			@Override
			public void onLoginSuccess(SocialLoginResult result) {
				loginWithSocial(result.type, result.id, geo, callBack);
			}

			@Override
			public void onLoginFailed(SType type, int code, String message) {
				callBack.onFailed(code, message);
			}

			@Override
			public void onLoginCancelled(SType type) {
				callBack.onFailed(0, "cancelled");
			}
		});
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		GoogleLogin.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	public static void signOut() {
		prefs().edit().clear().apply();
		GoogleLogin.getInstance().logout(ServerApi.context);
	}
}
