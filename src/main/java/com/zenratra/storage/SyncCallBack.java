/*
 * Answer of YFStorageAgent.syncCompareStorage: its status and the local and remote saves.
 */
package com.zenratra.storage;

import com.zenratra.storage.m.GameStorage;

public interface SyncCallBack {
	void onSyncSuccess(int syncStatus, GameStorage localStorage, GameStorage remoteStorage);

	void onSyncFailed(String error);
}
