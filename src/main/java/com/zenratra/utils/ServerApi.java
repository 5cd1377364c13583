/*
 * Talks to the game server named by the manifest's GAME_SERVER meta-data: posts a JSON object off
 * the main thread and hands the answer back on the main thread, to ok when its "code" is 0, else
 * to fail (a lost connection gives code -1).
 */
package com.zenratra.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.garlavel.libmediation.Utils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public class ServerApi {
	private static final ExecutorService worker = Executors.newSingleThreadExecutor();
	/** The application context, for the agents' preferences and files. */
	public static Context context;
	private static String address;

	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
		address = Utils.getMetaData(ctx, "GAME_SERVER");
	}

	public static void post(String path, JSONObject body, Consumer<JSONObject> ok, Consumer<JSONObject> fail) {
		worker.execute(() -> {
			JSONObject answer;
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(address + path).openConnection();
				connection.setConnectTimeout(5000);
				connection.setReadTimeout(5000);
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
				}
				try (InputStream in = connection.getInputStream()) {
					answer = JSONObject.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
				}
			} catch (Exception e) {
				DLog.e(e);
				answer = new JSONObject();
				answer.put("code", -1);
				answer.put("msg", e.toString());
			}
			JSONObject result = answer;
			new Handler(Looper.getMainLooper()).post(() -> (result.getIntValue("code") == 0 ? ok : fail).accept(result));
		});
	}
}
