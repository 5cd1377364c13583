/*
 * Holds the account networks by id once init has created them: 3568 Facebook, 3570 the native
 * account. Activity results go to each.
 */
package com.common.android.social_network;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class SocialNetworkCenter {
	private static final SocialNetworkCenter INSTANCE = new SocialNetworkCenter();
	private final Map<Integer, SocialNetwork> networks = new HashMap<>();

	public static SocialNetworkCenter instance() {
		return INSTANCE;
	}

	public void init(Activity activity) {
		networks.put(3568, new FaceBookNetwork(activity));
		networks.put(3570, new NativeNetwork(activity));
	}

	public SocialNetwork getNetWork(int id) {
		return networks.get(id);
	}

	public NativeNetwork getNativeNetWork() {
		return (NativeNetwork) networks.get(3570);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (SocialNetwork network : networks.values()) {
			network.onActivityResult(requestCode, resultCode, data);
		}
	}
}
