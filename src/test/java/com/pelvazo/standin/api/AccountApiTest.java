package com.pelvazo.standin.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelvazo.common.oauth.OAuthToken;
import com.pelvazo.common.oauth.ProfileAuthResult;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.task.GetStringTask;
import com.pelvazo.common.twapi.task.PaidUserTask;
import com.pelvazo.lyricplayer.android.common.LocalUserAccount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The account endpoints of the API stand-in, through the app's own request and parser classes:
 * an API client made as LyricPlayerLib makes it, with the key pairs the app's code names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountApiTest {

	private PelvaZoProtocol api;
	private String base;

	@Before
	public void setUp() {
		base = ApiStandIn.start();
		ApiStandIn.reset();
		Application app = RuntimeEnvironment.getApplication();
		api = new PelvaZoProtocol(new OAuthToken("PHONE_CONSUMER_KEY_PLACEHOLDER", "PHONE_CONSUMER_SECRET_PLACEHOLDER"),
				new OAuthToken("CLIENT_API_KEY_PLACEHOLDER", "CLIENT_API_SECRET_PLACEHOLDER"), "2100", "2100",
				new LocalUserAccount(app), app, null);
	}

	@Test
	public void accessTokenExchange() {
		ProfileAuthResult result = new ProfileAuthResult();
		assertEquals(0, api.newHttpSession().fetchAccessToken(null, "toby.wren@example.com", "paperkite7", result));
		assertFalse(result.isNeedsInfo());
		assertTrue(result.getProfileUrl().startsWith(base + "/"));
		// The same email with another password must give code 7; null is passed as the result
		// holder here.
		assertEquals(7, api.newHttpSession().fetchAccessToken(null, "toby.wren@example.com", "paperkite8", null));
		// Only the first argument is given, an id with no email or password, and it must still
		// give 0.
		assertEquals(0, api.newHttpSession().fetchAccessToken("7d1c2a4e-5b1f-4c3a-9e2d-0a1b2c3d4e02", null, null, null));
	}

	@Test
	public void paidUserAndTemporaryId() {
		logIn("toby.wren@example.com", "paperkite7");
		StandInTestSupport.Result<Boolean> paid = new StandInTestSupport.Result<Boolean>();
		new PaidUserTask(paid, api).start();
		assertEquals(Boolean.TRUE, paid.await().data);

		api.reset();
		StandInTestSupport.Result<String> temp = new StandInTestSupport.Result<String>();
		new GetStringTask(temp, api).start();
		String id = temp.await().data;
		// The id is also the assertion message, so a failure shows what came back.
		assertTrue(id, id.startsWith("twtemp~"));
		api.onTempUuidReceived(id);
		// After onTempUuidReceived, the account's verification status must read 8.
		assertEquals(8, api.getUserAccount().getVerificationStatus());
	}

	private void logIn(String email, String password) {
		// A one-element array lets the lambda set the flag; await polls it while turning the main
		// looper, where the callback is expected to run.
		final boolean[] done = new boolean[1];
		api.authenticate(null, email, password, false, () -> done[0] = true);
		StandInTestSupport.await(() -> done[0]);
	}

	@Test
	public void accessTokenMissingFromA200IsNoSuccess() {
		// a 200 whose body holds no oauth_token: the temporary id's answer
		String tokenUrl = ApiUrls.oauthAccessTokenUrl;
		// ApiUrls.oauthAccessTokenUrl is static, so this swap reaches every session built
		// afterwards; finally restores it so later tests are unaffected.
		ApiUrls.oauthAccessTokenUrl = ApiUrls.getNewUniqueUserIdUrl;
		try {
			assertNotEquals(0, api.newHttpSession().fetchAccessToken(null, "toby.wren@example.com", "paperkite7", null));
		} finally {
			ApiUrls.oauthAccessTokenUrl = tokenUrl;
		}
	}
}
