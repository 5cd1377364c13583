/*
 * The game-operations module (CD keys): init points it at the game server.
 */
package com.zenratra.gameops;

import android.app.Activity;

import com.zenratra.utils.ServerApi;

public class YFGameCode {
	public static void init(Activity activity) {
		ServerApi.init(activity);
	}
}
