package com.pelvazo.common.oauth.credentials;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvazo.common.http.HttpUtils;
import com.pelvazo.common.oauth.OAuthPostRequest;
import com.pelvazo.common.oauth.OAuthToken;
import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.model.ProfileNames;
import com.pelvazo.common.twapi.request.AccessTokenRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * The user's access token at an outside OAuth service (the one the app posts to), with the names
 * of the account, kept in the app's private preferences. login() gets the token with the user's
 * e-mail and password (xAuth) and hands it to the app's API.
 */
public final class OAuthCredentials {

	/** login() result: the token was got and registered */
	private static final int LOGIN_OK = 0;
	/** login() result: the service refused the e-mail or password */
	private static final int LOGIN_WRONG_CREDENTIALS = 7;
	/** login() result: the service or the app's API could not be reached or failed */
	private static final int LOGIN_FAILED = -1;

	private final SharedPreferences preferences;
	private final OAuthToken consumer;
	private final String accessTokenUrl;

	private String token;
	private String secret;
	private String firstName;
	private String lastName;

	/**
	 * @param name name of the preferences file that keeps them
	 * @param consumer the app's consumer key and secret at the service
	 * @param accessTokenUrl the service's xAuth access token url
	 */
	public OAuthCredentials(Context context, String name, OAuthToken consumer, String accessTokenUrl) {
		this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		this.consumer = consumer;
		this.accessTokenUrl = accessTokenUrl;
		this.token = preferences.getString("token", null);
		this.secret = preferences.getString("secret", null);
		this.firstName = preferences.getString("first_name", null);
		this.lastName = preferences.getString("last_name", null);
	}

	/** The app's consumer key and secret at the service, which sign the requests made for the user. */
	public final OAuthToken getConsumer() {
		return consumer;
	}

	public final String getToken() {
		return token;
	}

	public final String getSecret() {
		return secret;
	}

	public final void setNames(String firstName, String lastName) {
		this.firstName = firstName;
		this.lastName = lastName;
	}

	public final void save() {
		preferences.edit().putString("token", token).putString("secret", secret).putString("first_name", firstName)
				.putString("last_name", lastName).commit();
	}

	/**
	 * Gets an access token for the e-mail and password and registers it with the app's API. Runs
	 * the network calls on the calling thread.
	 *
	 * @return LOGIN_OK, LOGIN_WRONG_CREDENTIALS, the API's error code, or LOGIN_FAILED
	 */
	public final Integer login(String email, String password, PelvaZoProtocol api) {
		String newToken = null;
		String newSecret = null;
		try {
			OAuthPostRequest post = new OAuthPostRequest(accessTokenUrl, api.getUserAgent());
			List<NameValuePair> form = new ArrayList<NameValuePair>();
			form.add(new BasicNameValuePair("x_auth_username", email));
			form.add(new BasicNameValuePair("x_auth_password", password));
			form.add(new BasicNameValuePair("x_auth_mode", "client_auth"));
			post.setFormParams(form);
			post.addTimestamp();
			post.addConsumerKey(consumer.getKey());
			post.addNonce();
			post.addSignatureMethod();
			post.addVersion();
			post.addSignature(consumer.getSecret(), null);
			post.setFormContentType();
			post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));

			HttpClient client = HttpUtils.createClient();
			HttpResponse response = client.execute(post);
			int status = response.getStatusLine().getStatusCode();
			String body = (response.getEntity() != null) ? EntityUtils.toString(response.getEntity(), "UTF-8") : "";
			if (status == 401 || status == 403) {
				return LOGIN_WRONG_CREDENTIALS;
			}
			if (status != 200) {
				return LOGIN_FAILED;
			}
			for (String pair : body.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					String value = java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
					if ("oauth_token".equals(pair.substring(0, eq))) {
						newToken = value;
					} else if ("oauth_token_secret".equals(pair.substring(0, eq))) {
						newSecret = value;
					}
				}
			}
		} catch (Exception e) {
			return LOGIN_FAILED;
		}
		if (newToken == null || newSecret == null) {
			return LOGIN_FAILED;
		}

		try {
			ApiResult<ProfileNames> result = new AccessTokenRequest(api, newToken, newSecret).fetchAccessToken();
			if (!result.success) {
				return (result.errorCode != 0) ? result.errorCode : LOGIN_FAILED;
			}
			ProfileNames names = result.getData();
			if (names != null) {
				setNames(names.getFirstName(), names.getLastName());
			}
		} catch (Exception e) {
			return LOGIN_FAILED;
		}
		this.token = newToken;
		this.secret = newSecret;
		save();
		return LOGIN_OK;
	}
}
