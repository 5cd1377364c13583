/*
 * A game save: text values by key.
 */
package com.zenratra.storage.m;

import com.alibaba.fastjson.JSONObject;

public class GameStorage {
	public final JSONObject values;

	public GameStorage() {
		this(new JSONObject());
	}

	public GameStorage(JSONObject values) {
		this.values = values;
	}

	public String getStringValue(String key) {
		return values.getString(key);
	}
}
