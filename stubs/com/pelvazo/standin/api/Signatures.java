/*
 * Stand-in for the app's API server: checks the app's request signatures the way the app makes
 * them (SignedRequest's apiPass; OAuthHttpGet/OAuthSigner and OAuthPostRequest's OAuth 1.0 HMAC-SHA1).
 */
package com.pelvazo.standin.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Signatures {

	private Signatures() {
	}

	/**
	 * A request with apiPass must carry a known apiKey and the HMAC-MD5, keyed with its secret, of
	 * the query values in order, then apiKey, then (if the app signed them) the form values.
	 * Requests without apiPass are not SignedRequests and pass.
	 */
	static boolean checkApiPass(Request request, Store store) {
		String apiPass = null;
		String apiKey = null;
		StringBuilder values = new StringBuilder();
		for (String[] pair : request.query()) {
			if (pair[0].equals("apiPass")) {
				apiPass = pair[1];
			} else if (pair[0].equals("apiKey")) {
				apiKey = pair[1];
			} else {
				values.append(pair[1]);
			}
		}
		if (apiPass == null) {
			return true;
		}
		String secret = apiKey != null ? store.clientSecret(apiKey) : null;
		if (secret == null) {
			return false;
		}
		values.append(apiKey);
		if (apiPass.equals(hmacMd5Hex(secret, values.toString()))) {
			return true;
		}
		for (String[] pair : request.form()) {
			values.append(pair[1]);
		}
		return !request.form().isEmpty() && apiPass.equals(hmacMd5Hex(secret, values.toString()));
	}

	/**
	 * Reads the OAuth header: a known access token with a right signature sets the request's
	 * oauthUser; a right signature with no token sets oauthConsumerSigned; an unknown token or a
	 * wrong signature with a token sets oauthTokenInvalid.
	 */
	static void checkOAuth(Request request, Store store) {
		Map<String, String> params = request.oauthParams();
		if (params == null) {
			return;
		}
		String token = params.get("oauth_token");
		String consumerSecret = store.clientSecret(params.get("oauth_consumer_key"));
		Store.Token access = null;
		if (token != null && !token.isEmpty()) {
			access = store.token(token);
			if (access == null) {
				request.oauthTokenInvalid = true;
				return;
			}
		}
		String expected = params.get("oauth_signature");
		boolean ok = consumerSecret != null && expected != null
				&& strip(expected).equals(hmacSha1Base64(consumerSecret + "&" + (access != null ? access.secret : ""),
						"GET".equals(request.method()) ? getBase(request, params) : postBase(request, params)));
		if (access != null) {
			if (ok) {
				request.oauthUser = access.uuid;
			} else {
				request.oauthTokenInvalid = true;
			}
		} else {
			request.oauthConsumerSigned = ok;
		}
	}

	/**
	 * True if the request's OAuth header is signed with the consumer secret of its consumer key and
	 * the given token secret (an outside service's own tokens, which the Store does not know).
	 */
	static boolean signedWith(Request request, Store store, String tokenSecret) {
		Map<String, String> params = request.oauthParams();
		if (params == null) {
			return false;
		}
		String consumerSecret = store.clientSecret(params.get("oauth_consumer_key"));
		String expected = params.get("oauth_signature");
		return consumerSecret != null && expected != null
				&& strip(expected).equals(hmacSha1Base64(consumerSecret + "&" + (tokenSecret != null ? tokenSecret : ""),
						"GET".equals(request.method()) ? getBase(request, params) : postBase(request, params)));
	}

	/** OAuthHttpGet / OAuthSigner: percent-encoding of RFC 3986, the request's method. */
	private static String getBase(Request request, Map<String, String> oauth) {
		List<String> encoded = new ArrayList<String>();
		for (Map.Entry<String, String> e : oauth.entrySet()) {
			if (!e.getKey().equals("oauth_signature")) {
				encoded.add(e.getKey() + "=" + e.getValue());
			}
		}
		String rawQuery = request.uri().getRawQuery();
		if (rawQuery != null && !rawQuery.isEmpty()) {
			List<String[]> decoded = Request.parsePairs(rawQuery);
			for (String part : rawQuery.split("&")) {
				String[] kv = part.split("=", 2);
				if (kv.length == 2) {
					String first = null;
					for (String[] pair : decoded) {
						if (pair[0].equals(Request.decode(kv[0]))) {
							first = pair[1];
							break;
						}
					}
					if (first != null && !kv[0].equals("oauth_signature")) {
						encoded.add(percentEncode(kv[0]) + "=" + percentEncode(first.replaceAll(" ", "+")));
					}
				}
			}
		}
		Collections.sort(encoded);
		String url = percentEncode("http://" + request.host() + request.uri().getPath());
		return request.method() + "&" + url + "&" + percentEncode(String.join("&", encoded));
	}

	/** OAuthPostRequest: URLEncoder's encoding, always "POST", form parameters signed. */
	private static String postBase(Request request, Map<String, String> oauth) {
		List<String> encoded = new ArrayList<String>();
		for (Map.Entry<String, String> e : oauth.entrySet()) {
			if (!e.getKey().equals("oauth_signature")) {
				encoded.add(e.getKey() + "=" + e.getValue());
			}
		}
		String query = request.uri().getQuery();
		if (query != null && !query.isEmpty()) {
			for (String part : query.split("&")) {
				String[] kv = part.split("=");
				if (kv.length == 2 && !kv[0].equals("oauth_signature")) {
					encoded.add(urlEncode(kv[0]) + "=" + urlEncode(kv[1]));
				}
			}
		}
		for (String[] pair : request.form()) {
			encoded.add(urlEncode(pair[0]) + "=" + urlEncode(pair[1]));
		}
		Collections.sort(encoded);
		String url = urlEncode("http://" + request.host() + request.uri().getPath());
		return "POST&" + url + "&" + urlEncode(String.join("&", encoded)).replace("%2B", "%252B");
	}

	static String percentEncode(String input) {
		StringBuilder out = new StringBuilder();
		for (byte c : input.getBytes(StandardCharsets.UTF_8)) {
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-' || c == '.' || c == '_' || c == '~') {
				out.append((char) c);
			} else {
				out.append(String.format("%%%02x", c).toUpperCase(Locale.US));
			}
		}
		return out.toString();
	}

	static String urlEncode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String strip(String s) {
		return s.replaceAll("\\s", "");
	}

	// the app takes the bytes of key and text in the platform's charset; so does this
	static String hmacMd5Hex(String key, String text) {
		StringBuilder hex = new StringBuilder();
		for (byte b : mac("HmacMD5", key.getBytes(), text.getBytes())) {
			hex.append(String.format("%02x", b & 0xFF));
		}
		return hex.toString();
	}

	static String hmacSha1Base64(String key, String text) {
		return Base64.getEncoder().encodeToString(mac("HmacSHA1", key.getBytes(), text.getBytes()));
	}

	private static byte[] mac(String algorithm, byte[] key, byte[] text) {
		try {
			Mac mac = Mac.getInstance(algorithm);
			mac.init(new SecretKeySpec(key, algorithm));
			return mac.doFinal(text);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
