// Stand-in for the maker's servers: one small HTTP(S) server on 127.0.0.1:80/443 that answers every
// base URL of the app (host names mapped to 127.0.0.1 by stubs/hosts). Dispatch is by Host role
// (the "# role" lines of stubs/hosts) and path; answers are computed from stubs/server/data.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Runs one loopback HTTP server on port 80 and one HTTPS server on port 443, each passing every
 * path to serve on eight daemon threads. init runs once per JVM. It walks up from stub.root,
 * STUB_ROOT or the working directory to the folder that holds stubs/server/data/funds.txt. It then
 * maps each host name in stubs/hosts to the role of the nearest "# role" line above it, or to
 * "web" before any such line, and loads the data. serve merges query and form parameters into a
 * Req. route then asks FundData, MainApi, OpenApi, the log answer, tools and Web in turn, as the
 * host's role allows. A Fail or any other exception becomes a JSON {Code, Message} error. main can
 * instead write a fund archive or only build the key store.
 */
public final class StubServer {
	/** Password of stubs/server/stub.p12 (key store of the server and trust store of the app's JVM). */
	public static final String STORE_PASSWORD = "stubpass";
	/** Writes doubles in plain notation (12.5, 3860000000), whole ones without ".0". */
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().registerTypeAdapter(Double.class, new TypeAdapter<Double>() {
		@Override public void write(JsonWriter w, Double d) throws IOException {
			if (d == null || d.isNaN() || d.isInfinite()) w.nullValue(); else w.jsonValue(BigDecimal.valueOf(d).stripTrailingZeros().toPlainString());
		}
		@Override public Double read(JsonReader r) throws IOException { return r.nextDouble(); }
	}).create();
	static final Map<String, String> ROLES = new LinkedHashMap<>();
	private static boolean started;
	static Path root;

	public static void main(String[] args) throws Exception {
		if (args.length == 2 && args[0].equals("archive")) {
			init();
			Files.write(Path.of(args[1]), GSON.toJson(FundData.archive("", 100000, true)).getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (args.length == 1 && args[0].equals("keystore")) {
			init();
			ssl();
			return;
		}
		start();
		System.out.println("stand-in server listening on 127.0.0.1:80 and :443 (trust store " + store() + ", password " + STORE_PASSWORD + ")");
		Thread.currentThread().join();
	}

	/** Starts the server once per JVM; later calls do nothing. A port already taken is reported and skipped. */
	public static synchronized void start() {
		if (started) return;
		try {
			init();
			HttpServer http = HttpServer.create();
			bind(http, 80);
			HttpsServer https = HttpsServer.create();
			https.setHttpsConfigurator(new HttpsConfigurator(ssl()));
			bind(https, 443);
			started = true;
		} catch (Exception e) {
			throw new IllegalStateException("stand-in server failed to start", e);
		}
	}

	private static void bind(HttpServer s, int port) throws IOException {
		try {
			s.bind(new InetSocketAddress("127.0.0.1", port), 50);
		} catch (BindException e) {
			System.err.println("stand-in server: port " + port + " already in use, assuming it is served");
			return;
		}
		s.createContext("/", StubServer::serve);
		s.setExecutor(Executors.newFixedThreadPool(8, r -> { Thread t = new Thread(r, "stub-" + port); t.setDaemon(true); return t; }));
		s.start();
	}

	private static void init() throws IOException {
		if (root != null) return;
		String dir = System.getProperty("stub.root", System.getenv("STUB_ROOT"));
		File f = new File(dir != null ? dir : ".").getAbsoluteFile();
		while (f != null && !new File(f, "stubs/server/data/funds.txt").exists()) f = f.getParentFile();
		if (f == null) throw new IOException("stubs/server/data not found above " + new File(".").getAbsolutePath());
		root = f.toPath().normalize().resolve("stubs");
		String role = "web";
		for (String line : Files.readAllLines(root.resolve("hosts"))) {
			if (line.startsWith("# role ")) role = line.substring(7).trim();
			else if (!line.startsWith("#")) for (String h : line.trim().split("\\s+")) if (h.indexOf('.') > 0 && !h.equals("127.0.0.1")) ROLES.put(h, role);
		}
		Data.load(root.resolve("server/data"));
		UpdateApk.apk(); // the update package, whose checksums the update answer carries
	}

	static File store() { return root.resolve("server/stub.p12").toFile(); }

	/** Loads stub.p12 (made before the tests by the pom: main "keystore"), made with keytool when missing or older than stubs/hosts: a self-signed key for every host name plus the same certificate as trusted entry. */
	private static SSLContext ssl() throws Exception {
		File ks = store();
		if (!ks.exists() || ks.lastModified() < root.resolve("hosts").toFile().lastModified()) {
			ks.delete();
			StringBuilder san = new StringBuilder("SAN=dns:localhost,ip:127.0.0.1");
			for (String h : ROLES.keySet()) san.append(",dns:").append(h);
			String kt = Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), cer = ks.getPath() + ".cer";
			keytool(kt, "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=stand-in server",
					"-ext", san.toString(), "-keystore", ks.getPath(), "-storetype", "PKCS12", "-storepass", STORE_PASSWORD);
			keytool(kt, "-exportcert", "-alias", "stub", "-keystore", ks.getPath(), "-storepass", STORE_PASSWORD, "-file", cer);
			keytool(kt, "-importcert", "-noprompt", "-alias", "stubca", "-file", cer, "-keystore", ks.getPath(), "-storetype", "PKCS12", "-storepass", STORE_PASSWORD);
			new File(cer).delete();
		}
		KeyStore k = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(ks)) { k.load(in, STORE_PASSWORD.toCharArray()); }
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(k, STORE_PASSWORD.toCharArray());
		SSLContext c = SSLContext.getInstance("TLS");
		c.init(kmf.getKeyManagers(), null, null);
		return c;
	}

	private static void keytool(String... cmd) throws Exception {
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
	}

	/** One request: host, path, merged query + form parameters (names case-insensitive) and the raw body. */
	static final class Req {
		String host, path, method, body = "";
		final Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		String s(String k) { String v = p.get(k); return v == null ? "" : v; }
		String s(String k, String def) { String v = p.get(k); return v == null || v.isEmpty() ? def : v; }
		int i(String k, int def) { try { return (int) Double.parseDouble(p.get(k)); } catch (Exception e) { return def; } }
		String last() { String[] a = path.split("/"); return a.length == 0 ? "" : a[a.length - 1].toLowerCase().replaceAll("\\.(ashx|aspx|json|html?)$", ""); }
	}

	/** Answer with a status other than 200 and a {Code, Message} body (trade/OpenAPI error convention). */
	static final class Fail extends RuntimeException {
		final int status; final String code;
		Fail(int status, String code, String msg) { super(msg); this.status = status; this.code = code; }
	}

	/** A ready answer: status, content type and body. */
	static final class Res {
		final int status; final String type; final byte[] body; String location;
		Res(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
		static Res html(String title, String body) {
			return new Res(200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
					+ title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void serve(HttpExchange x) throws IOException {
		Req q = new Req();
		Res res;
		try {
			String host = x.getRequestHeaders().getFirst("Host");
			q.host = host == null ? "" : host.replaceAll(":\\d+$", "").toLowerCase();
			q.method = x.getRequestMethod();
			q.path = x.getRequestURI().getPath();
			params(q.p, x.getRequestURI().getRawQuery());
			byte[] raw = x.getRequestBody().readAllBytes();
			q.body = new String(raw, StandardCharsets.UTF_8);
			String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
			if (ct.contains("x-www-form-urlencoded")) params(q.p, q.body);
			res = answer(q, route(q));
		} catch (Fail f) {
			res = json(f.status, Data.m("Code", f.code, "Message", f.getMessage()));
		} catch (Exception e) {
			e.printStackTrace();
			res = json(500, Data.m("Code", "50000", "Message", "服务器内部错误: " + e));
		}
		if (res.location != null) x.getResponseHeaders().set("Location", res.location);
		x.getResponseHeaders().set("Content-Type", res.type);
		x.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
		try (OutputStream o = x.getResponseBody()) { o.write(res.body); }
		if (Boolean.getBoolean("stub.log")) System.out.println(q.method + " " + q.host + q.path + " " + q.p + " -> " + res.status);
	}

	static void params(Map<String, String> into, String raw) {
		if (raw == null || raw.isEmpty()) return;
		for (String kv : raw.split("&")) {
			int e = kv.indexOf('=');
			String k = dec(e < 0 ? kv : kv.substring(0, e)), v = e < 0 ? "" : dec(kv.substring(e + 1));
			if (!k.isEmpty()) into.put(k, v);
		}
	}

	private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

	private static Object route(Req q) throws Exception {
		String role = ROLES.getOrDefault(q.host, "any");
		Object r = null;
		if (role.equals("data") || role.equals("any")) r = FundData.handle(q);
		if (r == null && (role.equals("main") || role.equals("any"))) r = MainApi.handle(q);
		if (r == null && (role.equals("open") || role.equals("any"))) r = OpenApi.handle(q);
		if (r == null && (role.equals("log") || role.equals("any"))) r = q.path.toLowerCase().contains("report") ? Data.m("result", "ok") : null;
		if (r == null && (role.equals("tools") || role.equals("any"))) r = tools(q);
		if (r == null && (role.equals("web") || role.equals("any") || q.method.equals("GET"))) r = Web.page(q);
		if (r == null) throw new Fail(404, "404", "没有这个接口: " + q.path);
		return r;
	}

	/** Server time, app update check and the package it names, the SDK's web-bundle update manifest and the bundle. */
	private static Object tools(Req q) {
		String l = q.last();
		if (l.equals("timestamp")) return Data.m("timestamp", Data.now().atZone(Data.ZONE).toEpochSecond());
		if (l.equals("update")) {
			Map<String, Object> u = Data.map(Data.misc.getAsJsonObject("update"));
			u.put("timestamp", Data.now().atZone(Data.ZONE).toInstant().toEpochMilli());
			u.put("md5", WebBundle.digest("MD5", UpdateApk.apk()));
			u.put("sha1", WebBundle.digest("SHA-1", UpdateApk.apk()));
			return new Res(200, "text/plain; charset=utf-8", GSON.toJson(u).getBytes(StandardCharsets.UTF_8));
		}
		if (q.path.equals(java.net.URI.create(Data.misc.getAsJsonObject("update").get("url").getAsString()).getPath()))
			return new Res(200, "application/vnd.android.package-archive", UpdateApk.apk());
		if (q.path.endsWith("bundle.zip")) return new Res(200, "application/zip", WebBundle.zip());
		if (q.path.endsWith("update.android.manifest")) {
			Map<String, Object> u = Data.map(Data.misc.getAsJsonObject("sdkManifest"));
			String url = "http://" + q.host + q.path.replace("update.android.manifest", "bundle.zip");
			u.put("UpdateURL", url);
			u.put("VersionManifestMD5", WebBundle.digest("MD5", WebBundle.manifest()));
			Data.camel(u);
			return u;
		}
		return null;
	}

	private static Res answer(Req q, Object r) {
		if (r instanceof Res) return (Res) r;
		return json(200, r);
	}

	static Res json(int status, Object o) {
		return new Res(status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
	}
}
