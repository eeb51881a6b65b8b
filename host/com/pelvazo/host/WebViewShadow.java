package com.pelvazo.host;

import static org.robolectric.shadow.api.Shadow.extract;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A web view that loads its page, as on a device: Robolectric's only records the url. A page of a
 * server on this machine (the API stand-in) is fetched, the app's client hears that it started and finished
 * (or failed), and the host shows it as text and taps its links and buttons. No script runs.
 */
@Implements(WebView.class)
public class WebViewShadow extends ShadowWebView {

	private static final Pattern TAG = Pattern.compile("<(/?)(\\w+)([^>]*)>");
	private static final Pattern ATTR = Pattern.compile("(\\w+)=\"([^\"]*)\"");

	@RealObject
	private WebView real;
	private String page;

	@Implementation
	@Override
	protected void loadUrl(String url, Map<String, String> headers) {
		super.loadUrl(url, headers);
		load(url, headers, null);
	}

	@Implementation
	protected void postUrl(String url, byte[] body) {
		super.loadUrl(url, null);
		load(url, null, body);
	}

	/** The page fills what the layout gives the view (Robolectric's measures it as nothing and places it nowhere). */
	@Implementation
	protected void onMeasure(int widthSpec, int heightSpec) {
		ReflectionHelpers.callInstanceMethod(View.class, real, "setMeasuredDimension",
				ClassParameter.from(int.class, View.getDefaultSize(0, widthSpec)), ClassParameter.from(int.class, View.getDefaultSize(0, heightSpec)));
	}

	@Implementation
	protected boolean setFrame(int left, int top, int right, int bottom) {
		boolean changed = left != real.getLeft() || top != real.getTop() || right != real.getRight() || bottom != real.getBottom();
		ReflectionHelpers.setField(View.class, real, "mLeft", left);
		ReflectionHelpers.setField(View.class, real, "mTop", top);
		ReflectionHelpers.setField(View.class, real, "mRight", right);
		ReflectionHelpers.setField(View.class, real, "mBottom", bottom);
		return changed;
	}

	private void load(final String url, final Map<String, String> headers, final byte[] body) {
		// only this machine's servers (the stand-ins): a run reaches no outside server; a script
		// (javascript:) doesn't run
		if (!url.matches("https?://(localhost|127\\.0\\.0\\.1)[:/].*")) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(() -> {
			getWebViewClient().onPageStarted(real, url, null);
			try {
				HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
				c.setConnectTimeout(10000);
				c.setReadTimeout(10000);
				if (headers != null) {
					headers.forEach(c::setRequestProperty);
				}
				if (body != null) {
					c.setDoOutput(true);
					c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					try (OutputStream out = c.getOutputStream()) {
						out.write(body);
					}
				}
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				try (InputStream in = c.getInputStream()) {
					in.transferTo(b);
				}
				page = b.toString(StandardCharsets.UTF_8.name());
			} catch (Exception e) {
				page = null;
				getWebViewClient().onReceivedError(real, -2, String.valueOf(e), url);
			}
			getWebViewClient().onPageFinished(real, url);
		});
	}

	/** The page's text, a line a block, its links and buttons as [words]; null if none loaded. */
	static String text(WebView view) {
		String page = ((WebViewShadow) extract(view)).page;
		if (page == null) {
			return null;
		}
		String s = page.replaceAll("(?s)<(script|style|head)\\b.*?</\\1>", "")
				.replaceAll("(?i)<(a|button)\\b[^>]*>", "[").replaceAll("(?i)</(a|button)>", "]")
				.replaceAll("(?i)<(br|p|li|h\\d|div|tr|form)\\b[^>]*>", "\n").replaceAll("<[^>]*>", "");
		return unescape(s).replaceAll("[ \\t]+", " ").replaceAll("\\s*\\n\\s*", "\n").trim();
	}

	/**
	 * Taps the link or button whose words are TARGET: a link goes to the app's client first (it
	 * may take it, e.g. to open it elsewhere), else loads here; a button sends its form.
	 */
	static boolean tap(WebView view, String target) {
		WebViewShadow shadow = (WebViewShadow) extract(view);
		if (shadow.page == null) {
			return false;
		}
		Matcher m = TAG.matcher(shadow.page);
		String action = null, method = null, href = null;
		List<String> fields = new ArrayList<String>();
		int start = 0;
		while (m.find()) {
			String name = m.group(2).toLowerCase();
			Map<String, String> attrs = attrs(m.group(3));
			if (m.group(1).isEmpty() && name.equals("form")) {
				action = attrs.getOrDefault("action", shadow.getUrl());
				method = attrs.getOrDefault("method", "get");
				fields.clear();
			} else if (m.group(1).isEmpty() && name.equals("input") && attrs.containsKey("name") && !"submit".equals(attrs.get("type"))) {
				fields.add(encode(attrs.get("name")) + "=" + encode(attrs.getOrDefault("value", "")));
			} else if (m.group(1).isEmpty() && (name.equals("a") || name.equals("button"))) {
				href = name.equals("a") ? attrs.get("href") : null;
				start = m.end();
			} else if (!m.group(1).isEmpty() && (name.equals("a") || name.equals("button"))
					&& target.equals(unescape(shadow.page.substring(start, m.start()).replaceAll("<[^>]*>", "")).trim())) {
				try {
					if (href != null) {
						String url = new URL(new URL(shadow.getUrl()), href).toString();
						if (!shadow.getWebViewClient().shouldOverrideUrlLoading(view, url)) {
							shadow.loadUrl(url, null);
						}
					} else if (action != null) {
						String url = new URL(new URL(shadow.getUrl()), action).toString();
						String query = String.join("&", fields);
						if ("post".equalsIgnoreCase(method)) {
							shadow.postUrl(url, query.getBytes(StandardCharsets.UTF_8));
						} else if (!shadow.getWebViewClient().shouldOverrideUrlLoading(view, url + "?" + query)) {
							shadow.loadUrl(url + "?" + query, null);
						}
					}
				} catch (java.net.MalformedURLException e) {
					throw new IllegalStateException(e);
				}
				return true;
			}
		}
		return false;
	}

	private static Map<String, String> attrs(String s) {
		Map<String, String> attrs = new java.util.HashMap<String, String>();
		for (Matcher a = ATTR.matcher(s); a.find();) {
			attrs.put(a.group(1).toLowerCase(), unescape(a.group(2)));
		}
		return attrs;
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String unescape(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
	}
}
