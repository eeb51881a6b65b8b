package com.pelvazo.common.oauth;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the user's API access token in the app's private preferences.
 */
public final class ContextTokenStorage implements TokenStorage {

	private static final String PREFS_NAME = "oauth_token";

	private final SharedPreferences preferences;

	public ContextTokenStorage(Context context) {
		this.preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	@Override
	public final void save(OAuthToken token) {
		preferences.edit().putString("key", token.getKey()).putString("secret", token.getSecret()).commit();
	}

	/**
	 * Never null: without a saved token the key and secret are empty.
	 */
	@Override
	public final OAuthToken load() {
		return new OAuthToken(preferences.getString("key", ""), preferences.getString("secret", ""));
	}
}
