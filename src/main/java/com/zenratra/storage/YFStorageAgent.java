/*
 * The game save: values set here stay in memory until save writes them to a file in the app's
 * files, and, once the cloud archive is open, to the game server for the signed-in user.
 * syncCompareStorage compares the local and the remote save.
 */
package com.zenratra.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.zenbevio.shutdown.ExitHelper;
import com.zenratra.auth.YFAuthAgent;
import com.zenratra.auth.m.YFUser;
import com.zenratra.storage.m.GameStorage;
import com.zenratra.utils.ServerApi;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class YFStorageAgent {
	/** syncCompareStorage's statuses; above 2 no comparison could be made. */
	public static final int SAME = 0, REMOTE_EMPTY = 1, DIFFERENT = 2, NO_USER = 3;
	/**
	 * The in-memory save. It stays null until the first read, and destroy resets it so the next
	 * read loads the file again.
	 */
	private static GameStorage storage;

	private static File file() {
		return new File(ServerApi.context.getFilesDir(), "game_storage.json");
	}

	private static SharedPreferences prefs() {
		return ServerApi.context.getSharedPreferences("yf_storage", Context.MODE_PRIVATE);
	}

	/**
	 * Loads lazily: a missing or unreadable file (IOException) gives an empty save, and that empty
	 * save then stays in memory.
	 */
	private static GameStorage local() {
		if (storage == null) {
			try {
				storage = new GameStorage(JSONObject.parseObject(new String(Files.readAllBytes(file().toPath()),
						StandardCharsets.UTF_8)));
			} catch (IOException e) {
				storage = new GameStorage();
			}
		}
		return storage;
	}

	private static JSONObject userRequest(YFUser user) {
		JSONObject body = new JSONObject();
		body.put("userid", user.getUserid());
		return body;
	}

	public static String getStringValue(String key) {
		return local().getStringValue(key);
	}

	public static void set(String key, String value) {
		// Changes only memory; nothing reaches the file or the server until save.
		local().values.put(key, value);
	}

	/**
	 * The flag persists in preferences; save uploads only when it is on and a user is signed in.
	 */
	public static void openCloudArchive(boolean open) {
		prefs().edit().putBoolean("cloud", open).apply();
	}

	/**
	 * Replaces the whole in-memory save, then writes it through save.
	 */
	public static void setStorage(GameStorage gameStorage, SaveCallBack callBack) {
		storage = gameStorage;
		save(callBack);
	}

	/**
	 * The local file is written first; if that write fails, the upload is skipped and the failure
	 * is reported.
	 */
	public static void save(SaveCallBack callBack) {
		try {
			Files.write(file().toPath(), local().values.toJSONString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			callBack.onSavedFailed(e.toString());
			return;
		}
		YFUser user = YFAuthAgent.getCurrentUser();
		// With no user, or with the cloud flag off, a successful file write counts as a full save.
		if (user == null || !prefs().getBoolean("cloud", false)) {
			callBack.onSavedSuccess();
			return;
		}
		JSONObject body = userRequest(user);
		body.put("data", local().values);
		ServerApi.post("/storage/put", body, answer -> callBack.onSavedSuccess(),
				answer -> callBack.onSavedFailed(answer.getString("msg")));
	}

	public static void syncCompareStorage(SyncCallBack callBack) {
		GameStorage localStorage = new GameStorage(new JSONObject(local().values));
		YFUser user = YFAuthAgent.getCurrentUser();
		// No user means no remote lookup: the status is NO_USER and the remote save is null.
		if (user == null) {
			callBack.onSyncSuccess(NO_USER, localStorage, null);
			return;
		}
		ServerApi.post("/storage/get", userRequest(user), answer -> {
			JSONObject data = answer.getJSONObject("data");
			// A missing "data" still gives an empty remote save, so on this path the callback
			// always gets a remote save.
			GameStorage remoteStorage = new GameStorage(data == null ? new JSONObject() : data);
			// Missing or empty remote data gives REMOTE_EMPTY, even when the local save is empty
			// too. Otherwise equals compares all keys and values, so remote {b2: cloud} against
			// local {b2: local} gives DIFFERENT.
			int status = data == null || data.isEmpty() ? REMOTE_EMPTY
					: data.equals(localStorage.values) ? SAME : DIFFERENT;
			callBack.onSyncSuccess(status, localStorage, remoteStorage);
		}, answer -> callBack.onSyncFailed(answer.getString("msg")));
	}

	/** Deletes the signed-in user's remote save, then the local one. */
	public static void destroy(DestroyCallBack callBack) {
		YFUser user = YFAuthAgent.getCurrentUser();
		if (user == null) {
			callBack.onDestroyFailed("not logged in");
			return;
		}
		// The file and memory are cleared only after the server confirms the delete; on failure
		// both stay.
		ServerApi.post("/storage/delete", userRequest(user), answer -> {
			file().delete();
			storage = null;
			callBack.onDestroySuccess();
		}, answer -> callBack.onDestroyFailed(answer.getString("msg")));
	}

	/** Saves, then ends the app whatever the save's result. */
	public static void exitApp() {
		// The exit waits for the file write and, when cloud is on, the server's answer. A lost
		// connection still reaches onSavedFailed after ServerApi's 5-second timeouts.
		save(new SaveCallBack() {
			@Override
			public void onSavedSuccess() {
				ExitHelper.exitApp(ServerApi.context);
			}

			@Override
			public void onSavedFailed(String message) {
				ExitHelper.exitApp(ServerApi.context);
			}
		});
	}
}
