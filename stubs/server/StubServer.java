// Server stand-in: the app's backend as a JDK HttpServer on loopback (default port 8099).
// POST /api/<module>/<key> (JSON request bean, or multipart for uploads), GET /files/<name> (uploads),
// GET /page/<name> (pages from the seed, e.g. the forum), GET /share/<orderNum> (the page an order's share card links to).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
	public static final int DEFAULT_PORT = 8099;

	private static StubServer running;

	private final HttpServer http;
	private final ExecutorService pool;
	private final Store store;

	private StubServer(HttpServer http, ExecutorService pool, Store store) {
		this.http = http;
		this.pool = pool;
		this.store = store;
	}

	/** Port from the first argument, else -Dserver.port, else 8099. Runs until killed. */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("server.port", DEFAULT_PORT);
		Store.log("listening at " + start(port).baseUrl());
		Thread.currentThread().join();
	}

	/**
	 * Starts a server with fresh state from the seed on 127.0.0.1 (port 0 = any free port). One runs
	 * at a time: a running one is stopped first.
	 */
	public static synchronized StubServer start(int port) throws IOException {
		stop();
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		ExecutorService pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		StubServer s = new StubServer(http, pool, new Store("http://127.0.0.1:" + http.getAddress().getPort() + "/"));
		http.createContext("/api/", s::api);
		http.createContext("/files/", s::file);
		http.createContext("/page/", s::page);
		http.createContext("/share/", s::share);
		http.setExecutor(pool);
		http.start();
		return running = s;
	}

	/** Stops the running server, if any. */
	public static synchronized void stop() {
		if (running != null) {
			running.http.stop(0);
			running.pool.shutdownNow();
			running = null;
		}
	}

	/** The running server, or null. */
	public static synchronized StubServer current() {
		return running;
	}

	/** The last verification code made for this mobile by the running server, or null. */
	public static String lastSmsCode(String mobile) {
		StubServer s = current();
		return s == null ? null : s.store.lastSmsCode(mobile);
	}

	/** "http://127.0.0.1:<port>/" */
	public String baseUrl() {
		return store.baseUrl;
	}

	public Store store() {
		return store;
	}

	// ---- routes

	private void api(HttpExchange ex) throws IOException {
		String key = ex.getRequestURI().getPath().substring("/api/".length());
		JSONObject reply;
		try {
			if (!"POST".equals(ex.getRequestMethod()))
				reply = Api.reply(false, 405, "只接受POST请求", null);
			else
				reply = Api.call(key, request(ex), store);
		} catch (JSONException e) {
			reply = Api.reply(false, 400, "请求格式错误", null);
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = Api.reply(false, 500, "服务器错误: " + e, null);
		}
		Store.log("api/" + key + " -> " + (reply.getBooleanValue("success") ? "ok" : reply.getString("message")));
		byte[] json = JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
		send(ex, 200, "application/json; charset=utf-8", json);
	}

	private void file(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/files/".length());
		Path p = store.fileDir.resolve(name);
		if (!name.matches("[A-Za-z0-9._-]+") || !Files.isRegularFile(p)) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String type = Files.probeContentType(p);
		send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(p));
	}

	private void page(HttpExchange ex) throws IOException {
		String html = store.seed.getJSONObject("pages").getString(ex.getRequestURI().getPath().substring("/page/".length()));
		if (html == null)
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		else
			send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	private void share(HttpExchange ex) throws IOException {
		String html;
		synchronized (store) {
			html = BookingApi.sharePage(store, ex.getRequestURI().getPath().substring("/share/".length()));
		}
		if (html == null)
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		else
			send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	// ---- request bodies

	private static JSONObject request(HttpExchange ex) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/form-data"))
			return multipart(body, type);
		JSONObject req = body.length == 0 ? null : JSON.parseObject(new String(body, StandardCharsets.UTF_8));
		return req == null ? new JSONObject() : req;
	}

	/** Parts of a multipart body: text parts as strings, file parts as Api.Upload. */
	static JSONObject multipart(byte[] body, String contentType) {
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
		if (!b.find())
			throw new JSONException("no multipart boundary");
		byte[] delim = ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		JSONObject req = new JSONObject();
		// The first delimiter has no CRLF before it when the body starts with it.
		int pos = indexOf(body, Arrays.copyOfRange(delim, 2, delim.length), 0);
		int delimLen = delim.length - 2;
		while (pos >= 0) {
			int start = pos + delimLen;
			if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-'))
				break;
			int head = indexOf(body, headEnd, start);
			int next = head < 0 ? -1 : indexOf(body, delim, head + headEnd.length);
			if (next < 0)
				break;
			String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, head + headEnd.length, next);
			String name = attribute(headers, "name");
			String fileName = attribute(headers, "filename");
			if (name != null)
				req.put(name, fileName == null ? new String(content, StandardCharsets.UTF_8) : new Api.Upload(fileName, content));
			pos = next;
			delimLen = delim.length;
		}
		return req;
	}

	private static String attribute(String headers, String attr) {
		Matcher m = Pattern.compile(";\\s*" + attr + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++)
				if (data[i + j] != pattern[j])
					continue outer;
			return i;
		}
		return -1;
	}
}
