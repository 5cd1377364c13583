/*
 * The SDK's log: debug lines go out when the tag's log level allows them.
 */
package com.zenratra.utils;

import android.util.Log;

public class DLog {
	private static final String TAG = "YiFans";

	public static boolean isDebug() {
		return Log.isLoggable(TAG, Log.DEBUG);
	}

	public static void d(String message) {
		Log.d(TAG, message);
	}

	public static void e(Throwable e) {
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}
}
