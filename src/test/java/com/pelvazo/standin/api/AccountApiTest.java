package com.pelvazo.standin.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.common.oauth.OAuthToken;
import com.pelvazo.common.oauth.ProfileAuthResult;
import com.pelvazo.common.twapi.ApiErrorCode;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.model.FlagHolder;
import com.pelvazo.common.twapi.model.TextHolder;
import com.pelvazo.common.twapi.task.AccountTask;
import com.pelvazo.common.twapi.task.GetStringTask;
import com.pelvazo.common.twapi.task.PaidUserTask;
import com.pelvazo.common.twapi.task.ProfileByHandleTask;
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
	public void createAccountThenLogIn() {
		String email = "ada.quill@example.com";
		StandInTestSupport.Result<TextHolder> created = new StandInTestSupport.Result<TextHolder>();
		new AccountTask(created, api).loginEmail(email, "harbour9");
		created.await();
		assertNull(created.error);
		String uuid = created.data.getText();
		assertEquals(uuid, ApiStandIn.store().userByEmail(email).uuid);

		// a new account has no screen name of its own yet: verified, needs info
		logIn(email, "harbour9");
		assertEquals(6, api.getUserAccount().getVerificationStatus());
		assertEquals(uuid, api.getUuid());
	}

	@Test
	public void existingEmailAndEmptyFieldAreRefused() {
		StandInTestSupport.Result<TextHolder> taken = new StandInTestSupport.Result<TextHolder>();
		new AccountTask(taken, api).loginEmail("mira.holt@example.com", "another1");
		taken.await();
		assertEquals(NetworkDataError.API_ERROR, taken.error);
		assertEquals(ApiErrorCode.CREATE_ACCOUNT_EXISTING_EMAIL.getCode(), taken.code);

		StandInTestSupport.Result<TextHolder> empty = new StandInTestSupport.Result<TextHolder>();
		new AccountTask(empty, api).loginEmail("ada.quill@example.com", "");
		empty.await();
		assertEquals(NetworkDataError.API_ERROR, empty.error);
		assertNull(ApiStandIn.store().userByEmail("ada.quill@example.com"));
	}

	@Test
	public void screenNameCheckAndChange() {
		StandInTestSupport.Result<TextHolder> created = new StandInTestSupport.Result<TextHolder>();
		new AccountTask(created, api).loginEmail("ada.quill@example.com", "harbour9");
		created.await();
		logIn("ada.quill@example.com", "harbour9");

		assertFalse(checkHandle("mirabelle"));
		assertTrue(checkHandle("ada_sings"));

		StandInTestSupport.Result<TextHolder> refused = new StandInTestSupport.Result<TextHolder>();
		new AccountTask(refused, api).editHandle("mirabelle");
		refused.await();
		assertEquals(NetworkDataError.API_ERROR, refused.error);

		StandInTestSupport.Result<TextHolder> changed = new StandInTestSupport.Result<TextHolder>();
		new AccountTask(changed, api).editHandle("ada_sings");
		changed.await();
		assertNull(changed.error);
		assertEquals("ada_sings", ApiStandIn.store().userByEmail("ada.quill@example.com").handle);

		// with a screen name chosen, the next log-in is complete
		logIn("ada.quill@example.com", "harbour9");
		assertEquals(1, api.getUserAccount().getVerificationStatus());
	}

	@Test
	public void logInLogOutLogInAgainAndWrongPassword() {
		logIn("mira.holt@example.com", "moonlit42");
		assertEquals(1, api.getUserAccount().getVerificationStatus());
		assertEquals("7d1c2a4e-5b1f-4c3a-9e2d-0a1b2c3d4e01", api.getUuid());
		assertNotNull(api.getVerifiedSession());

		api.reset();
		assertTrue(api.isAnonymous());
		assertNull(api.getVerifiedSession());

		logIn("mira.holt@example.com", "moonlit42");
		assertEquals(1, api.getUserAccount().getVerificationStatus());

		api.reset();
		logIn("mira.holt@example.com", "wrong-password");
		assertEquals(3, api.getUserAccount().getVerificationStatus());
		assertTrue(api.isAnonymous());

		logIn("nobody@example.com", "moonlit42");
		assertEquals(3, api.getUserAccount().getVerificationStatus());
	}

	@Test
	public void accessTokenExchange() {
		ProfileAuthResult result = new ProfileAuthResult();
		assertEquals(0, api.newHttpSession().fetchAccessToken(null, "toby.wren@example.com", "paperkite7", result));
		assertFalse(result.isNeedsInfo());
		assertTrue(result.getProfileUrl().startsWith(base + "/"));
		assertEquals(7, api.newHttpSession().fetchAccessToken(null, "toby.wren@example.com", "paperkite8", null));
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
		assertTrue(id, id.startsWith("twtemp~"));
		api.onTempUuidReceived(id);
		assertEquals(8, api.getUserAccount().getVerificationStatus());
	}

	private boolean checkHandle(String handle) {
		StandInTestSupport.Result<FlagHolder> check = new StandInTestSupport.Result<FlagHolder>();
		new ProfileByHandleTask(check, api, handle).start();
		check.await();
		assertNull(check.error);
		return check.data.isFlagged();
	}

	private void logIn(String email, String password) {
		final boolean[] done = new boolean[1];
		api.authenticate(null, email, password, false, () -> done[0] = true);
		StandInTestSupport.await(() -> done[0]);
	}
}
