// Stand-in for the analytics SDK's server (not here): a small HTTP server on 127.0.0.1 that keeps
// the event packages posted to it, answers the in-app rules request and serves the zip files that
// its caller gave it.
package com.welritix.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsServer {
	private final HttpServer server;
	private final List<JSONObject> packages = new ArrayList<JSONObject>();
	private final Map<String, JSONObject> rules = new ConcurrentHashMap<String, JSONObject>();
	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();

	/** Starts on 127.0.0.1 at the given port; 0 takes a free one. */
	public AnalyticsServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/api/events", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				receivePackage(exchange);
			}
		});
		server.createContext("/api/inappMsg/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answerRules(exchange);
			}
		});
		server.createContext("/files/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body = files.get(exchange.getRequestURI().getPath());
				answer(exchange, body == null ? 404 : 200, body == null ? new byte[0] : body);
			}
		});
		server.start();
	}

	/** What the SDK's server setting (welritix.server) is to name. */
	public String root() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** The event packages received, oldest first. */
	public synchronized List<JSONObject> packages() {
		return new ArrayList<JSONObject>(packages);
	}

	/** The in-app rules for an app: {"version":N,"msgs":[...]}. */
	public void setRules(String appId, JSONObject appRules) {
		rules.put(appId, appRules);
	}

	/** Serves data at root() + "/files/" + name, and returns that address. */
	public String putFile(String name, byte[] data) {
		files.put("/files/" + name, data);
		return root() + "/files/" + name;
	}

	public void stop() {
		server.stop(0);
	}

	private void receivePackage(HttpExchange exchange) throws IOException {
		String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
		try {
			JSONObject received = new JSONObject(body);
			synchronized (this) {
				packages.add(received);
			}
			answer(exchange, 200, new byte[0]);
		} catch (JSONException e) {
			answer(exchange, 400, new byte[0]);
		}
	}

	// GET /api/inappMsg/<appId>/<version>: code 101 with the rules when they are newer, 100 otherwise
	private void answerRules(HttpExchange exchange) throws IOException {
		String[] parts = exchange.getRequestURI().getPath().substring("/api/inappMsg/".length()).split("/");
		JSONObject answer = new JSONObject();
		try {
			JSONObject appRules = parts.length == 2 ? rules.get(parts[0]) : null;
			if (appRules != null && appRules.getInt("version") > Integer.parseInt(parts[1])) {
				answer.put("code", 101).put("data", appRules);
			} else {
				answer.put("code", 100);
			}
		} catch (JSONException | NumberFormatException e) {
			answer(exchange, 400, new byte[0]);
			return;
		}
		ByteArrayOutputStream gz = new ByteArrayOutputStream();
		GZIPOutputStream out = new GZIPOutputStream(gz);
		out.write(answer.toString().getBytes("UTF-8"));
		out.close();
		answer(exchange, 200, gz.toByteArray());
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, read);
		}
		return bytes.toByteArray();
	}

	private static void answer(HttpExchange exchange, int code, byte[] body) throws IOException {
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
