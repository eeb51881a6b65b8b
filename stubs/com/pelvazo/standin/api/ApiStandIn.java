/*
 * Stand-in for the app's API server (the hosts named in ApiUrls), which can't be had: a small HTTP
 * server of the JDK on 127.0.0.1, its state in memory (Store), loaded at start from its own data
 * folder (stubs/apistandin-data). Tests and the start command call start(), which also points the
 * app at it (the setting pelvazo.api.url).
 */
package com.pelvazo.standin.api;

import com.pelvazo.common.twapi.ApiUrls;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The server: one registry of endpoints, keyed by host and path of the app's own URL
 * ("api.musicapp.example/smp/v2/getUserData.php"), and one Store of state.
 * <p>
 * To add endpoints: write a class of this package that implements Area (one per part of the app:
 * AccountEndpoints, LyricsEndpoints, ...), list it in areas(), and in its register() call
 * server.add(ApiUrls.someUrl, this::someMethod) for each; a method takes the Request (param(),
 * form(), oauthUser(), ...) and the Store and returns a Reply (Reply.xml(new Xml(...)),
 * Reply.json(Json.obj(...)), Reply.error(code, message)). State the area keeps goes into Store,
 * data it loads at start into the data folder. Signatures are checked before the endpoint runs:
 * a wrong apiPass gets 403; the OAuth result is in the Request.
 * <p>
 * To use it: ApiStandIn.start() in a test's @Before or before the start command starts the app
 * returns http://127.0.0.1:PORT and rewrites every absolute URL in the static String fields of
 * ApiUrls (and the other classes in urlHolders()) to http://127.0.0.1:PORT/ + the host + the rest,
 * so no request leaves the machine; the same base URL is in the system property pelvazo.api.url.
 */
public final class ApiStandIn {

	/** The setting: the base URL that every host the app names is rewritten to. */
	public static final String URL_PROPERTY = "pelvazo.api.url";
	/** Where the data folder is; by default stubs/apistandin-data under the working directory. */
	public static final String DATA_PROPERTY = "pelvazo.standin.data";

	/** One per area; add a line for a new area. */
	private static Area[] areas() {
		return new Area[] {
			new AccountEndpoints(),
			new LyricsEndpoints(),
			new SettingsEndpoints(),
			new SocialEndpoints(),
			new ProfileEndpoints(),
			new FeedEndpoints(),
			new ShareEndpoints(),
			new TumblrEndpoints(),
			new MediaEndpoints(),
			new RadioEndpoints(),
		};
	}

	/** Classes whose static String fields hold URLs of the hosts the app names. */
	private static Class<?>[] urlHolders() {
		return new Class<?>[] {
			ApiUrls.class,
			com.pelvazo.common.shoutcast.ShoutCastSearch.class,
			com.pelvazo.partner.sevendigital.TrackApi.class,
		};
	}

	private static final Pattern ABSOLUTE = Pattern.compile("^(https?)://([^/?#]+)(.*)$", Pattern.DOTALL);

	private static ApiStandIn running;

	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	private final Map<String, Endpoint> prefixes = new HashMap<String, Endpoint>();
	private final File dataDir;
	private HttpServer server;
	private ExecutorService executor;
	private String baseUrl;
	private volatile Store store;

	private ApiStandIn(File dataDir) {
		this.dataDir = dataDir;
	}

	/**
	 * Starts the stand-in once (later calls return the same one), and points the app's URLs at it.
	 * Returns its base URL, e.g. http://127.0.0.1:PORT.
	 */
	public static synchronized String start() {
		if (running == null) {
			ApiStandIn standIn = new ApiStandIn(findDataDir());
			try {
				standIn.open();
			} catch (IOException e) {
				throw new IllegalStateException("API stand-in: can not start", e);
			}
			running = standIn;
		}
		System.setProperty(URL_PROPERTY, running.baseUrl);
		pointAt(running.baseUrl, urlHolders());
		return running.baseUrl;
	}

	public static synchronized void stop() {
		if (running != null) {
			running.server.stop(0);
			running.executor.shutdownNow();
			running = null;
		}
	}

	/** Drops all state and loads the data folder again. */
	public static synchronized void reset() {
		running().store = Store.load(running.dataDir);
	}

	public static synchronized Store store() {
		return running().store;
	}

	public static synchronized String baseUrl() {
		return running().baseUrl;
	}

	private static ApiStandIn running() {
		if (running == null) {
			throw new IllegalStateException("API stand-in is not started");
		}
		return running;
	}

	/**
	 * Adds an endpoint under the app's own URL for it (an ApiUrls field, or any URL of a host the
	 * app names); the query of the URL is ignored.
	 */
	public void add(String appUrl, Endpoint endpoint) {
		endpoints.put(key(appUrl), endpoint);
	}

	/**
	 * Adds an endpoint for every URL under the app's URL given (paths that carry a name, e.g. a
	 * blog's); an exact match of add() comes first.
	 */
	public void addPrefix(String appUrl, Endpoint endpoint) {
		prefixes.put(key(appUrl), endpoint);
	}

	private Endpoint find(String path) {
		Endpoint endpoint = endpoints.get(path);
		String longest = null;
		if (endpoint == null) {
			for (String prefix : prefixes.keySet()) {
				if (path.startsWith(prefix) && (longest == null || prefix.length() > longest.length())) {
					longest = prefix;
				}
			}
		}
		return longest != null ? prefixes.get(longest) : endpoint;
	}

	/**
	 * Rewrites every static String field of the holders that holds an absolute http(s) URL to
	 * baseUrl + "/" + its host + the rest, so derived URLs are rewritten as well.
	 */
	public static void pointAt(String baseUrl, Class<?>... holders) {
		for (Class<?> holder : holders) {
			for (Field field : holder.getFields()) {
				int modifiers = field.getModifiers();
				if (!Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || field.getType() != String.class) {
					continue;
				}
				try {
					String value = (String) field.get(null);
					if (value != null) {
						field.set(null, rewrite(value, baseUrl));
					}
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	/**
	 * Returns the URL as the stand-in serves it; URLs already pointing at baseUrl stay, URLs
	 * pointing at an earlier stand-in (stopped, then started again) get the new base.
	 */
	public static String rewrite(String url, String baseUrl) {
		if (url.startsWith(baseUrl + "/")) {
			return url;
		}
		Matcher m = ABSOLUTE.matcher(url);
		if (!m.matches()) {
			return url;
		}
		return m.group(2).startsWith("127.0.0.1") ? baseUrl + m.group(3) : baseUrl + "/" + m.group(2) + m.group(3);
	}

	/** Host and path of a URL, with or without the stand-in's base in front. */
	static String key(String url) {
		Matcher m = ABSOLUTE.matcher(url);
		String rest = m.matches() ? m.group(2) + m.group(3) : url;
		if (m.matches() && m.group(2).startsWith("127.0.0.1")) {
			rest = m.group(3).startsWith("/") ? m.group(3).substring(1) : m.group(3);
		}
		int end = rest.length();
		for (char c : new char[] { '?', '#' }) {
			int i = rest.indexOf(c);
			if (i >= 0 && i < end) {
				end = i;
			}
		}
		return rest.substring(0, end);
	}

	private static File findDataDir() {
		String dir = System.getProperty(DATA_PROPERTY);
		if (dir != null) {
			return new File(dir);
		}
		// the working directory is the project's root, or a folder below it
		for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
			File candidate = new File(d, "stubs/apistandin-data");
			if (candidate.isDirectory()) {
				return candidate;
			}
		}
		throw new IllegalStateException("API stand-in: data folder stubs/apistandin-data not found; set -D" + DATA_PROPERTY);
	}

	private void open() throws IOException {
		store = Store.load(dataDir);
		for (Area area : areas()) {
			area.register(this);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "api-stand-in");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this::serve);
		server.start();
		baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private void serve(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			Request request = new Request(exchange);
			Store current = store;
			Endpoint endpoint = find(request.path());
			if (endpoint == null) {
				System.err.println("API stand-in: no endpoint for " + request.method() + " " + request.path());
				reply = Reply.text(404, "no endpoint for " + request.path());
			} else if (!Signatures.checkApiPass(request, current)) {
				reply = Reply.text(403, "bad apiKey/apiPass");
			} else {
				Signatures.checkOAuth(request, current);
				reply = endpoint.handle(request, current);
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.text(500, String.valueOf(e));
		}
		exchange.getResponseHeaders().set("Content-Type", reply.type);
		// the app keeps a connection as long as this says; the JDK server drops idle ones after 30 s
		exchange.getResponseHeaders().set("Keep-Alive", "timeout=20");
		for (Map.Entry<String, String> header : reply.headers.entrySet()) {
			exchange.getResponseHeaders().set(header.getKey(), header.getValue());
		}
		if (reply.stream != null) {
			exchange.sendResponseHeaders(reply.status, 0);
			OutputStream out = exchange.getResponseBody();
			try {
				reply.stream.writeTo(out);
				out.close();
			} catch (IOException e) {
				// the client went away
				exchange.close();
			}
			return;
		}
		exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply.body);
		out.close();
	}
}
