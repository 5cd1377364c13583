/*
 * Answers the game: each call becomes a UnityPlayer.UnitySendMessage to the game object that
 * receives the SDK's results, with "" for a missing parameter.
 */
package com.garlavel.libmediation.bridge;

import com.unity3d.player.UnityPlayer;

public class Android2Unity {
	private static final String UNITY_OBJECT = "GarlaVelSDK";
	private static final Android2Unity INSTANCE = new Android2Unity();

	public static Android2Unity instance() {
		return INSTANCE;
	}

	public void callUnity3D(String method) {
		callUnity3D(method, "");
	}

	public void callUnity3D(String method, String param) {
		UnityPlayer.UnitySendMessage(UNITY_OBJECT, method, param == null ? "" : param);
	}

	/** The native network's results; they reach the same game object. */
	public void callUnity3DNative(String method, String param) {
		callUnity3D(method, param);
	}
}
