/*
 * Stand-in for Google Play services' advertising id: refuses the main thread, as the real one
 * does, and otherwise gives an id generated once and kept in the app's preferences.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.util.UUID;

public class AdvertisingIdClient {
	public static Info getAdvertisingIdInfo(Context context) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
		}
		SharedPreferences prefs = context.getSharedPreferences("advertising_id", Context.MODE_PRIVATE);
		if (!prefs.contains("id")) {
			prefs.edit().putString("id", UUID.randomUUID().toString()).commit();
		}
		return new Info(prefs.getString("id", ""));
	}

	public static class Info {
		private final String id;

		Info(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}
}
