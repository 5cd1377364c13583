/*
 * Answer of YFDataAgent.getRegion.
 */
package com.zenratra.sdk.dataacqu.listener;

/**
 * getRegion passes the answer's "region" to onRegSuccess, or its "msg" to onRegFailed.
 */
public interface RegionCallback {
	void onRegSuccess(String region);

	void onRegFailed(String error);
}
