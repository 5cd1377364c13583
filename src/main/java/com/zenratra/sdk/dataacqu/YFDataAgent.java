/*
 * Sends the game's events and user properties to the game server, under the login account once
 * one is set, else under this install's own id; looks up the player's region there.
 */
package com.zenratra.sdk.dataacqu;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.zenratra.sdk.dataacqu.listener.RegionCallback;
import com.zenratra.utils.DLog;
import com.zenratra.utils.ServerApi;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class YFDataAgent {
	/**
	 * The account each track request carries: the install id after init, until setLoginAccount
	 * replaces it.
	 */
	private static String account;

	public static void init(Context context) {
		ServerApi.init(context);
		SharedPreferences prefs = context.getSharedPreferences("yf_data", Context.MODE_PRIVATE);
		// The id is made once per install and reused on later launches, so every event from one
		// install shares an account until a login account is set.
		if (!prefs.contains("install_id")) {
			prefs.edit().putString("install_id", UUID.randomUUID().toString()).apply();
		}
		account = prefs.getString("install_id", "");
	}

	/** The body of a region lookup: the country the device is set to. */
	public static JSONObject regionRequest() {
		JSONObject body = new JSONObject();
		// The country code of the default locale, such as US for en_US.
		body.put("country", Locale.getDefault().getCountry());
		return body;
	}

	/**
	 * Sends the same /region request as BaseAgent.start, but passes on only the region.
	 */
	public static void getRegion(RegionCallback callback) {
		ServerApi.post("/region", regionRequest(), answer -> callback.onRegSuccess(answer.getString("region")),
				answer -> callback.onRegFailed(answer.getString("msg")));
	}

	/**
	 * The account changes before the login event is sent, so that event and all later ones go
	 * under loginAccount. It is not stored, so the next init goes back to the install id.
	 */
	public static void setLoginAccount(String loginAccount, String value) {
		account = loginAccount;
		JSONObject properties = new JSONObject();
		properties.put("value", value);
		send("login", "login", properties);
	}

	public static void trackEvents(String event, Map<String, Object> properties) {
		send("event", event, new JSONObject(properties));
	}

	public static void trackUserSet(Map<String, Object> properties) {
		send("user_set", null, new JSONObject(properties));
	}

	/**
	 * The string overloads parse json with fastjson, so text that is not a JSON object fails in
	 * the caller before anything is sent.
	 */
	public static void trackUserSet(String json) {
		send("user_set", null, JSONObject.parseObject(json));
	}

	public static void trackUserAdd(String json) {
		send("user_add", null, JSONObject.parseObject(json));
	}

	public static void trackUserSetOnce(String json) {
		send("user_set_once", null, JSONObject.parseObject(json));
	}

	/**
	 * Every record has type, name (null for user property updates), account and properties. A
	 * success answer is dropped and a failure only logged, so nothing is retried.
	 */
	private static void send(String type, String name, JSONObject properties) {
		JSONObject body = new JSONObject();
		body.put("type", type);
		body.put("name", name);
		body.put("account", account);
		body.put("properties", properties);
		ServerApi.post("/track", body, answer -> { }, answer -> DLog.d("track failed: " + answer.getString("msg")));
	}
}
