/*
 * Stand-in for the platform server that com.miyu.game.lib.util.Util talks to, a sign-in and
 * billing service that can't be had here (see README). It listens on this machine at the address
 * of the manifest's miyu_server, answers from what it is sent and keeps the orders and role
 * reports it accepted.
 */
package com.miyu.platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlatformServer {

	public final List<Map<String, String>> orders = new CopyOnWriteArrayList<>();
	public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
	private final HttpServer server;

	public PlatformServer(String address) throws IOException {
		URI uri = URI.create(address);
		server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext("/login", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> form = readForm(exchange);
				String memId = form.getOrDefault("mem_id", "");
				boolean ok = !memId.isEmpty() && !form.getOrDefault("user_token", "").isEmpty();
				answer(exchange, ok ? "{\"result\":1,\"userid\":" + JSONObject.quote(memId)
						+ ",\"sessionid\":\"" + UUID.randomUUID() + "\"}" : "{\"result\":0}");
			}
		});
		server.createContext("/order", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> form = readForm(exchange);
				boolean ok = !form.getOrDefault("uid", "").isEmpty()
						&& Integer.parseInt(form.getOrDefault("amount", "0")) > 0;
				String orderId = UUID.randomUUID().toString();
				if (ok) {
					form.put("orderid", orderId);
					orders.add(form);
				}
				answer(exchange, ok ? "{\"result\":1,\"orderid\":\"" + orderId + "\"}" : "{\"result\":0}");
			}
		});
		server.createContext("/role", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				reports.add(readForm(exchange));
				answer(exchange, "{\"result\":1}");
			}
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static void answer(HttpExchange exchange, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
