/*
 * Answer of YFStorageAgent.destroy.
 */
package com.zenratra.storage;

/**
 * onDestroyFailed gets "not logged in" without a user, else the server's "msg".
 */
public interface DestroyCallBack {
	void onDestroySuccess();

	void onDestroyFailed(String message);
}
