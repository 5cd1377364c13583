/*
 * Stand-in for the Unity engine's UnityPlayer: the host's receiving end of UnitySendMessage. It
 * prints each message and keeps it, so a host example or test can read what the game was told.
 */
package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
	/** Every message received, oldest first, as {object, method, param}. */
	public static final List<String[]> messages = new CopyOnWriteArrayList<>();

	public static void UnitySendMessage(String object, String method, String param) {
		System.out.println("Unity <- " + object + "." + method + "(" + param + ")");
		messages.add(new String[] {object, method, param});
	}
}
