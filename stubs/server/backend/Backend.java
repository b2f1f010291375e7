// Backend stand-in: replaces the app's server (JDK HttpServer + Gson; state in memory, seeded from stubs/server/seed.json).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class Backend {
	public interface Handler {
		JsonObject handle(Req r);
	}

	public static class Req {
		final Map<String, String> params = new HashMap<>();
		final Map<String, String> files = new HashMap<>();
		JsonObject user;

		String p(String k) {
			String v = params.get(k);
			return v == null || v.trim().equals("null") ? "" : v.trim();
		}
	}

	private final Map<String, Handler> routes = new HashMap<>();
	private final Map<String, Boolean> auth = new HashMap<>();
	private final Map<String, byte[]> uploads = new HashMap<>();
	private final JsonObject state;
	private final HttpServer server;
	private final ExecutorService pool = Executors.newCachedThreadPool();

	private Backend(int port) throws IOException {
		state = JsonParser.parseString(Files.readString(Path.of("stubs/server/seed.json"), UTF_8)).getAsJsonObject();
		Accounts.register(this);
		Details.register(this);
		Sales.register(this);
		Personal.register(this);
		Settings.register(this);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::serve);
		server.setExecutor(pool);
		server.start();
	}

	public static Backend start(int port) {
		try {
			return new Backend(port);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public JsonObject state() {
		return state;
	}

	public static void main(String[] a) {
		Backend b = start(a.length > 0 ? Integer.parseInt(a[0]) : 18765);
		System.out.println("Backend stand-in listening on 127.0.0.1:" + b.port());
	}

	void on(String path, boolean needsTicket, Handler h) {
		routes.put(path, h);
		auth.put(path, needsTicket);
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			if (path.startsWith("/uploads/") || path.startsWith("/files/")) {
				String name = path.substring(path.lastIndexOf('/') + 1);
				byte[] data;
				synchronized (this) {
					data = path.startsWith("/uploads/") ? uploads.get(name) : null;
				}
				Path f = Path.of("stubs/server/files", name);
				if (path.startsWith("/files/") && !name.isEmpty() && Files.isRegularFile(f)) data = Files.readAllBytes(f);
				String type = URLConnection.guessContentTypeFromName(name);
				send(ex, data == null ? 404 : 200, type == null ? "application/octet-stream" : type, data == null ? new byte[0] : data);
				return;
			}
			Handler h = routes.get(path);
			if (h == null) {
				send(ex, 404, "application/json; charset=utf-8", msg("404", "没有该接口").toString().getBytes(UTF_8));
				return;
			}
			JsonObject answer;
			synchronized (this) {
				Req r = parse(ex, body);
				if (auth.get(path) && (r.user = ticketUser(r)) == null) answer = msg("2", "无权访问");
				else answer = h.handle(r);
			}
			send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "application/json; charset=utf-8", msg("500", String.valueOf(e)).toString().getBytes(UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		if (data.length > 0) {
			try (OutputStream o = ex.getResponseBody()) {
				o.write(data);
			}
		}
	}

	private Req parse(HttpExchange ex, byte[] body) {
		Req r = new Req();
		form(r, ex.getRequestURI().getRawQuery());
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct == null ? "" : ct);
		if (ct != null && ct.startsWith("multipart/form-data") && bm.find()) {
			for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + bm.group(1)))) {
				int h = part.indexOf("\r\n\r\n");
				if (h < 0) continue;
				String head = part.substring(0, h), val = part.substring(h + 4);
				if (val.endsWith("\r\n")) val = val.substring(0, val.length() - 2);
				String name = attr(head, "name"), file = attr(head, "filename");
				if (name == null) continue;
				if (file == null) r.params.put(name, new String(val.getBytes(ISO_8859_1), UTF_8));
				else if (!val.isEmpty()) r.files.put(name, store(file, val.getBytes(ISO_8859_1)));
			}
		} else {
			form(r, new String(body, UTF_8));
		}
		return r;
	}

	private static void form(Req r, String s) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) r.params.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
		}
	}

	private static String attr(String head, String k) {
		Matcher m = Pattern.compile("[; ]" + k + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private String store(String fileName, byte[] data) {
		int dot = fileName.lastIndexOf('.');
		String name = "u" + (uploads.size() + 1) + (dot >= 0 ? fileName.substring(dot) : ".bin");
		uploads.put(name, data);
		return "http://server.example/uploads/" + name;
	}

	private JsonObject ticketUser(Req r) {
		JsonObject u = one("users", "id", r.p("userid"));
		return u != null && !s(u, "ticket").isEmpty() && s(u, "ticket").equals(r.p("ticket")) ? u : null;
	}

	static String newTicket() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	JsonArray arr(String k) {
		if (!state.has(k)) state.add(k, new JsonArray());
		return state.getAsJsonArray(k);
	}

	List<JsonObject> where(String k, String... fv) {
		List<JsonObject> l = new ArrayList<>();
		next:
		for (JsonElement e : arr(k)) {
			for (int i = 0; i < fv.length; i += 2) if (!s(e.getAsJsonObject(), fv[i]).equals(fv[i + 1])) continue next;
			l.add(e.getAsJsonObject());
		}
		return l;
	}

	JsonObject one(String k, String... fv) {
		List<JsonObject> l = where(k, fv);
		return l.isEmpty() ? null : l.get(0);
	}

	JsonObject add(String k, JsonObject o) {
		int max = 0;
		for (JsonElement e : arr(k)) max = Math.max(max, i(e.getAsJsonObject(), "id"));
		o.addProperty("id", String.valueOf(max + 1));
		arr(k).add(o);
		return o;
	}

	static String s(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static int i(JsonObject o, String k) {
		try {
			return Integer.parseInt(s(o, k));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static JsonObject obj(String... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
		return o;
	}

	static JsonArray page(List<JsonObject> l, String p) {
		int n;
		try {
			n = Math.max(1, Integer.parseInt(p));
		} catch (NumberFormatException e) {
			n = 1;
		}
		JsonArray a = new JsonArray();
		for (int i = (n - 1) * 10; i < Math.min(l.size(), n * 10); i++) a.add(l.get(i));
		return a;
	}

	static String today() {
		return LocalDate.now().toString();
	}

	static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	static JsonObject ans(String code, String msg, JsonElement data) {
		JsonObject o = obj("code", code, "message", msg);
		o.add("data", data);
		return o;
	}

	static JsonObject ok(String msg, JsonElement data) {
		return ans("0", msg, data);
	}

	static JsonObject msg(String code, String msg) {
		return ans(code, msg, new JsonPrimitive(""));
	}
}
