/*
 * Answer of a YFStorageAgent save.
 */
package com.zenratra.storage;

public interface SaveCallBack {
	void onSavedSuccess();

	void onSavedFailed(String message);
}
