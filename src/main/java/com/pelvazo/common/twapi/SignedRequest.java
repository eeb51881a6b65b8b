package com.pelvazo.common.twapi;

import android.text.TextUtils;

import com.pelvazo.common.http.UrlBuilder;

import java.util.List;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.NameValuePair;

/**
 * Allows for creation of signed requests which can be passed
 * to the SMP v2 API.
 */
public final class SignedRequest extends UrlBuilder {
	/**
	 * Adds apiKey and an HMAC-MD5 apiPass to a URL built by UrlBuilder.
	 */
	private final String apiKey;
	private final String apiSecret;
	private List<NameValuePair> postParams;
	
	public SignedRequest(UserAccount account, String apiKey, String apiSecret, String baseUrl) {
		// Verified accounts sign with the effective uuid, other accounts with the temp id. A null
		// account gives an empty "tu".
		this( account != null ? account.isVerified() ? account.getEffectiveUuid() : account.getTempId() : null, 
			apiKey, apiSecret, baseUrl);
	}

	/**
	 * Constructor.
	 * 
	 * @param uuid
	 *            UUID of the current user.
	 * @param apiKey
	 *            key
	 * @param apiSecret
	 *            secret
	 * @param baseUrl
	 *            base URL
	 */
	public SignedRequest(String uuid, String apiKey, String apiSecret, String baseUrl) {
		super(baseUrl);
		
		// Only key and secret are required. A null uuid is allowed.
		if (TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(apiSecret)) {
			throw new IllegalArgumentException("No uuid or API key/secret specified for secure URL");
		}
		this.apiKey = apiKey;
		this.apiSecret = apiSecret;
		// The "twtemp~" prefix is stripped, e.g. "twtemp~abc" becomes "abc".
		addParam("tu", (uuid != null ? uuid.replace("twtemp~", "") : ""));
	}
	
	public final void setParams(List<NameValuePair> nvl){
		postParams = nvl;
	}
	
	/**
	 * Returns a URL with the API key and the password digest (apiPass) appended to the
	 * existing querystring. The password digest is an HMAC-MD5, keyed with the API secret,
	 * of all params followed by apiKey and the optional params.
	 * 
	 * @return A signed URL.
	 * @throws IllegalArgumentException
	 */
	public final String buildSignedUrl() throws IllegalArgumentException {
		// Don't allow these params to be set anywhere else
		removeParam("apiKey");
		removeParam("apiPass");
		// The separator is chosen after apiKey and apiPass are removed. If no other params remain,
		// the query starts with "?".
		String joinChar = getParams().isEmpty() ? "?" : "&";
		String url = build();
		return url + joinChar + "apiKey=" + apiKey + "&apiPass=" + computeApiPass();
	}

	/**
	 * The digest input is the URL param values in getParams() order, then apiKey, then the body
	 * param values in list order. Names are not included, so reordering either list changes the
	 * signature.
	 */
	private String computeApiPass() {
		StringBuilder sb = null;

		String pass = null;
		sb = new StringBuilder();
		for (final String value : getParams().values()) {
			sb.append(value);
		}
		sb.append(apiKey);
		// adding params?
		if(getPostParams() != null) {
			for(NameValuePair nvp : getPostParams()) {
				sb.append(nvp.getValue());
			}
		}

		try {
			// getBytes uses the platform default charset for both the key and the message.
			SecretKeySpec keyspec = new SecretKeySpec(apiSecret.getBytes(), "HmacMD5");
			Mac mac = Mac.getInstance("HmacMD5");
			mac.init(keyspec);
			byte[] code = mac.doFinal(sb.toString().getBytes());
			
			if (code != null) {
				pass = toHex(code);
			}
		} catch (Exception e) {
		}
		return pass;
	}
	
	final List<NameValuePair> getPostParams(){
		return postParams;
	}
	private static String toHex(byte[] bytes) {
		String result = "";
		String hexValue;

		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF stops sign extension, so byte -1 gives "ff", not "ffffffff".
			hexValue = Integer.toHexString(((int) bytes[i]) & 0xFF);

			// Single digits are padded so each byte gives two characters, e.g. 0x0a becomes "0a".
			if (hexValue.length() == 1) {
				result += ("0" + hexValue);
			} else {
				result += hexValue;
			}
		}
		
		return result.toLowerCase(Locale.US);
	}
}
