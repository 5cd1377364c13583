/*
 * App facts that analytics reports.
 */
package com.garlavel.libmediation.analytics;

import android.app.Activity;

import com.garlavel.libmediation.Utils;

public class IFAnalyticsInfo {
	/** The store channel named by the manifest's CHANNEL meta-data. */
	public static String getChannel(Activity activity) {
		return Utils.getMetaData(activity, "CHANNEL");
	}
}
