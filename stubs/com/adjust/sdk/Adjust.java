/*
 * Stand-in for the Adjust attribution SDK: logs each tracked event and lifecycle call.
 */
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
	public static void trackEvent(AdjustEvent event) {
		Log.d("Adjust", "trackEvent " + event.token);
	}

	public static void onResume() {
		Log.d("Adjust", "onResume");
	}

	public static void onPause() {
		Log.d("Adjust", "onPause");
	}
}
