/*
 * Small lookups shared by the SDK.
 */
package com.garlavel.libmediation;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zenratra.utils.DLog;

public class Utils {
	/**
	 * The manifest's meta-data value for name as text (aapt stores a numeric value as a number),
	 * or "" when there is none.
	 */
	public static String getMetaData(Context context, String name) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			if (metaData != null && metaData.get(name) != null) {
				return String.valueOf(metaData.get(name));
			}
		} catch (PackageManager.NameNotFoundException e) {
			DLog.e(e);
		}
		return "";
	}
}
