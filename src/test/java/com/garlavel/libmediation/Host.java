/*
 * The host's part, for the example and the tests: the game-server stand-in, an Activity with
 * GarlaVelSDK started on it, and waiting for what the game is told.
 */
package com.garlavel.libmediation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import gameserver.GameServer;

import java.net.URI;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

class Host {
	/** How many messages earlier awaits have passed. */
	private static int seen;

	static Activity start() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GameServer.start(URI.create(Utils.getMetaData(activity, "GAME_SERVER")).getPort());
		UnityPlayer.messages.clear();
		seen = 0;
		GarlaVelSDK.instance().init(activity);
		return activity;
	}

	/** Runs the main thread until done holds. */
	static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("timed out; the game was told " + told());
	}

	/** Waits until the game is told method after what earlier awaits passed, and gives its parameter. */
	static String await(String method) throws InterruptedException {
		until(() -> find(method) >= 0);
		seen = find(method) + 1;
		return UnityPlayer.messages.get(seen - 1)[2];
	}

	private static int find(String method) {
		for (int i = seen; i < UnityPlayer.messages.size(); i++) {
			if (UnityPlayer.messages.get(i)[1].equals(method)) {
				return i;
			}
		}
		return -1;
	}

	static String told() {
		StringBuilder all = new StringBuilder();
		UnityPlayer.messages.forEach(m -> all.append(m[1]).append('(').append(m[2]).append(") "));
		return all.toString();
	}
}
