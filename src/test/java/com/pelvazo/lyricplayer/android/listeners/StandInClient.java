package com.pelvazo.lyricplayer.android.listeners;

import android.app.Application;

import com.pelvazo.common.oauth.OAuthToken;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.lyricplayer.android.common.LocalUserAccount;
import com.pelvazo.standin.api.ApiStandIn;
import com.pelvazo.standin.api.StandInTestSupport;

import org.robolectric.RuntimeEnvironment;

/**
 * For tests of the social and search parts: the API stand-in started and reset, and an API client
 * made as LyricPlayerLib makes it (the key pairs the app's code names), logged in on the stand-in
 * when asked.
 */
public final class StandInClient {

	public static final String MIRA = "7d1c2a4e-5b1f-4c3a-9e2d-0a1b2c3d4e01";
	public static final String TOBY = "7d1c2a4e-5b1f-4c3a-9e2d-0a1b2c3d4e02";

	private StandInClient() {
	}

	/** Starts (once) and resets the stand-in; returns a new anonymous client. */
	public static PelvaZoProtocol start() {
		ApiStandIn.start();
		ApiStandIn.reset();
		Application app = RuntimeEnvironment.getApplication();
		return new PelvaZoProtocol(new OAuthToken("PHONE_CONSUMER_KEY_PLACEHOLDER", "PHONE_CONSUMER_SECRET_PLACEHOLDER"),
				new OAuthToken("CLIENT_API_KEY_PLACEHOLDER", "CLIENT_API_SECRET_PLACEHOLDER"), "2100", "2100",
				new LocalUserAccount(app), app, null);
	}

	/** Logs the client in with e-mail and password, as the log-in screen does. */
	public static PelvaZoProtocol logIn(PelvaZoProtocol api, String email, String password) {
		final boolean[] done = new boolean[1];
		api.authenticate(null, email, password, false, () -> done[0] = true);
		StandInTestSupport.await(() -> done[0]);
		return api;
	}
}
