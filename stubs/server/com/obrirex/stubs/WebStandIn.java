/*
 * Stand-in for the web servers the app calls (www.learn-portal.example register.php / job.php and
 * www.statsserver.example job.php): a small HTTP server on port 80 of the address that the hosts
 * file (stubs/hosts, passed as -Djdk.net.hosts.file) gives those names. Sign-in checks the accounts
 * in stubs/web/accounts.txt; registration and licence status stand for a licence server and always
 * refuse. Every request it receives is kept in `received` (parameters of the query and a POSTed
 * form together) and `urls` for the tests.
 */
package com.obrirex.stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebStandIn {

	public static final String HOST = "www.learn-portal.example";
	public static final String HEADER_URL = "http://" + HOST + "/images/header.png";
	static final File WEB_FOLDER = new File("stubs/web");

	/** The parameters of every request received, in order. */
	public static final List<Map<String, String>> received = new CopyOnWriteArrayList<>();
	/** The address (path and query) of every request received, in order. */
	public static final List<String> urls = new CopyOnWriteArrayList<>();
	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server != null)
			return;
		stopOtherSandbox(WebStandIn.class, WebStandIn::stop);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), 80), 0);
		server.createContext("/mobile/", WebStandIn::handle);
		server.createContext("/images/header.png", exchange -> send(exchange, "image/png",
				Files.readAllBytes(new File(WEB_FOLDER, "header.png").toPath())));
		server.start();
	}

	public static synchronized void stop() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	/**
	 * Each Robolectric sandbox (e.g. another graphics mode) loads the stand-ins anew: the server that
	 * another sandbox started holds the port, so it is stopped and this one's stop is kept instead.
	 */
	static void stopOtherSandbox(Class<?> standIn, Runnable stop) {
		Object other = System.getProperties().put(standIn.getName(), stop);
		if (other instanceof Runnable)
			((Runnable) other).run();
	}

	/** The parameters of the last request with this task, or null. */
	public static Map<String, String> last(String task) {
		for (int i = received.size() - 1; i >= 0; i--)
			if (task.equals(received.get(i).get("task")))
				return received.get(i);
		return null;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
		if ("POST".equals(exchange.getRequestMethod()))
			params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		received.add(params);
		urls.add(exchange.getRequestURI().toString());
		Map<String, Object> reply = new LinkedHashMap<>();
		String task = String.valueOf(params.get("task"));
		switch (task) {
		case "login":
			String[] account = findAccount(params.get("email"));
			if (account != null && account[1].equals(params.get("password")))
				reply.put("result", success("Welcome " + account[2]));
			else
				reply.put("result", error("401", "E-mail or password is wrong."));
			break;
		case "resend_password":
			reply.put("result", findAccount(params.get("email")) != null ? success("Password sent.")
					: error("404", "No account with this e-mail address."));
			break;
		case "register":
		case "license_status":
			reply.put("result", error("403", "The licence could not be confirmed."));
			break;
		case "feedback":
			reply.put("result", success("Thank you for your feedback on \"" + params.get("subject") + "\"."));
			break;
		case "get_home_header":
			Map<String, Object> resources = new LinkedHashMap<>();
			resources.put("home_header", HEADER_URL);
			resources.put("home_header_time", String.valueOf(new File(WEB_FOLDER, "header.png").lastModified()));
			Map<String, Object> result = new LinkedHashMap<>();
			result.put("custom_resources", resources);
			reply.put("result", result);
			break;
		case "get_video_download_server":
			reply.put("result", success(""));
			reply.put("video_server", VideoServerStandIn.params());
			break;
		case "upload_results":
		case "upload_user_data":
			reply.put("result", success("Data received."));
			break;
		default:
			reply.put("result", error("400", "Unknown task " + task));
		}
		send(exchange, "application/json", new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
	}

	private static String[] findAccount(String email) throws IOException {
		for (String line : Files.readAllLines(new File(WEB_FOLDER, "accounts.txt").toPath())) {
			String[] fields = line.split("\\|");
			if (!line.startsWith("#") && fields.length == 3 && fields[0].equalsIgnoreCase(String.valueOf(email)))
				return fields;
		}
		return null;
	}

	private static Map<String, String> success(String message) {
		Map<String, String> result = new HashMap<>();
		result.put("status", "SUCCESS");
		result.put("status_message", message);
		return result;
	}

	private static Map<String, String> error(String code, String message) {
		Map<String, String> result = new HashMap<>();
		result.put("status", "ERROR");
		result.put("status_code", code);
		result.put("status_message", message);
		return result;
	}

	private static Map<String, String> parse(String query) {
		Map<String, String> params = new LinkedHashMap<>();
		if (query != null)
			for (String pair : query.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0)
					params.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
			}
		return params;
	}

	public static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
