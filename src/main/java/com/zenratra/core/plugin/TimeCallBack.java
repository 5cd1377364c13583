/*
 * Answer of BaseAgent.getTime.
 */
package com.zenratra.core.plugin;

/**
 * getTime passes the answer's "time" to onSuccess, else its "code" and "msg" to onFail.
 */
public interface TimeCallBack {
	void onSuccess(String time);

	void onFail(int code, String error);
}
