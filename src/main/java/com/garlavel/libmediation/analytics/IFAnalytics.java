/*
 * Starts the analytics session (the game server connection, region and consent, Firebase) and
 * sends the game's events to Firebase and the data agent.
 */
package com.garlavel.libmediation.analytics;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenratra.core.plugin.BaseAgent;
import com.zenratra.sdk.dataacqu.YFDataAgent;

import java.util.HashMap;
import java.util.Map;

public class IFAnalytics {
	private static final IFAnalytics INSTANCE = new IFAnalytics();
	/**
	 * Null until startSession runs, and trackEvent needs it set.
	 */
	private FirebaseAnalytics fireBase;

	public static IFAnalytics instance() {
		return INSTANCE;
	}

	/**
	 * sessionType is not read here. The data agent's init comes first because it calls
	 * ServerApi.init, which sets the server address and context that BaseAgent.start's region
	 * request uses.
	 */
	public void startSession(Activity activity, int sessionType) {
		YFDataAgent.init(activity);
		fireBase = FirebaseAnalytics.getInstance(activity);
		BaseAgent.start(activity);
	}

	public FirebaseAnalytics getFireBase() {
		return fireBase;
	}

	/**
	 * The same single "value" field goes to Firebase as a Bundle and to the data agent as a map.
	 */
	public void trackEvent(String event, String value) {
		Bundle bundle = new Bundle();
		bundle.putString("value", value);
		fireBase.logEvent(event, bundle);
		Map<String, Object> map = new HashMap<>();
		map.put("value", value);
		YFDataAgent.trackEvents(event, map);
	}

	/**
	 * Goes only to the data agent, under the keys restaurant, lv, star and boost.
	 */
	public void trackBoostEvent(int model, int level, int mode, String value) {
		Map<String, Object> map = new HashMap<>();
		map.put("restaurant", model);
		map.put("lv", level);
		map.put("star", mode);
		map.put("boost", value);
		YFDataAgent.trackEvents("boost", map);
	}
}
