/*
 * Stand-in for the game's server: a loopback HTTP server keeping its data in memory. Each call is
 * a POST of a JSON object to a path below; each answer is a JSON object whose "code" is 0 on
 * success, else an error code with "msg".
 */
package gameserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameServer {
	/** The EEA and the UK, flagged as EU by /region. */
	static final Set<String> EU = new HashSet<>(Arrays.asList("at", "be", "bg", "hr", "cy", "cz", "dk", "ee",
			"fi", "fr", "de", "gr", "hu", "ie", "it", "lv", "lt", "lu", "mt", "nl", "pl", "pt", "ro", "sk", "si",
			"es", "se", "is", "li", "no", "gb"));
	/** Valid CD keys and their rewards; each key is taken once. */
	static final Map<String, String> CD_KEYS = new ConcurrentHashMap<>(Map.of(
			"WELCOME100", "{\"gem\":100}", "COINS500", "{\"coin\":500}"));
	/** Every event and user call received, in order. */
	public static final List<JSONObject> tracked = new CopyOnWriteArrayList<>();
	/** User properties by account. */
	public static final Map<String, JSONObject> userProperties = new ConcurrentHashMap<>();
	static final Map<String, String> socialUsers = new ConcurrentHashMap<>();
	static final Map<String, JSONObject> saves = new ConcurrentHashMap<>();
	private static HttpServer server;

	/** Starts the server on the loopback address once; later calls do nothing. */
	public static synchronized void start(int port) throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			server.createContext("/", GameServer::handle);
			server.start();
		}
	}

	private static void handle(HttpExchange exchange) throws IOException {
		JSONObject in = JSONObject.parseObject(new String(exchange.getRequestBody().readAllBytes(),
				StandardCharsets.UTF_8));
		JSONObject out = new JSONObject();
		out.put("code", 0);
		String user = in.getString("userid");
		switch (exchange.getRequestURI().getPath()) {
			case "/region":
				String region = in.getString("country").toLowerCase();
				out.put("region", region);
				out.put("eu", EU.contains(region) ? 1 : 0);
				break;
			case "/time":
				out.put("time", System.currentTimeMillis());
				break;
			case "/user/create":
				out.put("userid", UUID.randomUUID().toString());
				break;
			case "/user/bind":
				// A social account already bound keeps its user; otherwise it is bound to the caller's.
				String key = in.getString("stype") + ":" + in.getString("sid");
				out.put("userid", socialUsers.computeIfAbsent(key,
						k -> user != null ? user : UUID.randomUUID().toString()));
				break;
			case "/storage/get":
				out.put("data", saves.get(user));
				break;
			case "/storage/put":
				saves.put(user, in.getJSONObject("data"));
				break;
			case "/storage/delete":
				saves.remove(user);
				break;
			case "/track":
				tracked.add(in);
				JSONObject props = userProperties.computeIfAbsent(in.getString("account"), k -> new JSONObject());
				JSONObject values = in.getJSONObject("properties");
				String type = in.getString("type");
				for (String name : values.keySet()) {
					if (type.equals("user_set") || (type.equals("user_set_once") && !props.containsKey(name))) {
						props.put(name, values.get(name));
					} else if (type.equals("user_add")) {
						props.put(name, props.getDoubleValue(name) + values.getDoubleValue(name));
					}
				}
				break;
			case "/cdkey":
				String reward = CD_KEYS.remove(in.getString("code"));
				out = reward == null ? error(1, "invalid or used code") : out.fluentPut("reward", reward);
				break;
			default:
				out = error(404, "unknown path");
		}
		byte[] body = out.toJSONString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(body);
		}
	}

	private static JSONObject error(int code, String msg) {
		JSONObject out = new JSONObject();
		out.put("code", code);
		out.put("msg", msg);
		return out;
	}
}
