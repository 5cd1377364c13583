/*
 * Stand-in for Google Play services' common status codes.
 */
package com.google.android.gms.common.api;

public class CommonStatusCodes {
	public static final int CANCELED = 16;
}
