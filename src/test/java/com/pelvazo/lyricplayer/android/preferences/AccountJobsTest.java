package com.pelvazo.lyricplayer.android.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pelvazo.common.twapi.AbstractNetworkTaskTW;
import com.pelvazo.common.twapi.model.TextHolder;
import com.pelvazo.common.twapi.task.AccountTask;
import com.pelvazo.lyricplayer.android.LyricPlayerLib;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.LocalUserAccount;
import com.pelvazo.lyricplayer.android.profile.UserProfileActivity;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.StringResources;
import com.pelvazo.standin.api.ApiStandIn;
import com.pelvazo.standin.api.StandInTestSupport;

import java.lang.reflect.Method;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The account jobs on the app's own screens, against the API stand-in: create an account (a taken
 * e-mail, an empty field and a taken screen name refused with the app's messages); log in, log
 * out, log in again, and a wrong password.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	private MainTabbedActivity activity;

	@Before
	public void setUp() {
		ApiStandIn.start();
		ApiStandIn.reset();
		((LyricPlayerLib) RuntimeEnvironment.getApplication()).getPreferences().markOnboardingShown();
		activity = Robolectric.buildActivity(MainTabbedActivity.class).setup().get();
		idle();
	}

	@Test
	public void createAccount() {
		// an empty field: the app's message, and no request (the screen stays, as for the next tries:
		// the navigator shows no second one of the same screen over it)
		CreateAccountActivity create = show(new CreateAccountActivity());
		create.emailField.setText("lena.frost@example.com");
		create.findViewById(IdRes.user_login).performClick();
		assertDialog(StringResources.create_account_required_fields);
		assertNull(ApiStandIn.store().userByEmail("lena.frost@example.com"));

		// an e-mail that has an account
		create.emailField.setText("mira.holt@example.com");
		create.passwordField.setText("another1");
		create.findViewById(IdRes.user_login).performClick();
		StandInTestSupport.await(() -> isDialog(StringResources.create_account_existing_email));

		// a new account: created on the server, then logged in
		create.emailField.setText("lena.frost@example.com");
		create.passwordField.setText("glacier5");
		create.findViewById(IdRes.user_login).performClick();
		StandInTestSupport.await(() -> isToast(StringResources.account_created));
		assertNotNull(ApiStandIn.store().userByEmail("lena.frost@example.com"));
		assertTrue(account().isLoggedIn());

		// its screen name: a taken one is refused, a free one is kept. The screen checks the name the
		// account has as it opens; a submit waiting on that check would go on with its answer, so the
		// name is typed once the answer is in, as the user sees it on the indicator
		EnterInfoActivity info = show(new EnterInfoActivity());
		StandInTestSupport.await(() -> info.pendingTask == null);
		info.handleField.setText("mirabelle");
		info.findViewById(IdRes.user_login).performClick();
		StandInTestSupport.await(() -> isDialog(StringResources.handle_invalid));
		info.handleField.setText("lena_sings");
		StandInTestSupport.await(() -> info.handleOkay);
		info.findViewById(IdRes.user_login).performClick();
		StandInTestSupport.await(() -> isToast(StringResources.welcome_to_pelvazo));
		assertEquals("lena_sings", ApiStandIn.store().userByEmail("lena.frost@example.com").handle);
		assertFalse(info.progressDialog.isShowing());
		// my profile has the name chosen
		UserProfileActivity profile = show(new UserProfileActivity());
		StandInTestSupport.await(() -> profile.getListAdapter() != null);
		View header = profile.getListAdapter().getView(0, null, profile.getListView());
		assertEquals("@lena_sings", ((TextView) header.findViewById(IdRes.user_name)).getText().toString());
	}

	@Test
	public void logInLogOutLogInAgain() {
		logIn("mira.holt@example.com", "moonlit42");
		StandInTestSupport.await(() -> isToast(StringResources.welcome_to_pelvazo));
		assertTrue(account().isLoggedIn());
		assertEquals("7d1c2a4e-5b1f-4c3a-9e2d-0a1b2c3d4e01", account().getEffectiveUuid());

		activity.logOutUser();
		idle();
		assertFalse(account().isLoggedIn());

		ShadowToast.reset();
		logIn("mira.holt@example.com", "moonlit42");
		StandInTestSupport.await(() -> isToast(StringResources.welcome_to_pelvazo));
		assertTrue(account().isLoggedIn());
	}

	@Test
	public void wrongPasswordGivesTheAppsError() {
		UserLoginActivity login = logIn("mira.holt@example.com", "moonlit43");
		StandInTestSupport.await(() -> isDialog(StringResources.wrong_credentials));
		assertFalse(account().isLoggedIn());

		// and an empty field sends nothing (on the same screen, which stays open)
		login.emailField.setText("mira.holt@example.com");
		login.passwordField.setText("");
		login.loginButton.performClick();
		assertDialog(StringResources.login_no_credentials);
	}

	@Test
	public void leavingTheLoginScreenBeforeTheAnswer() {
		// the answer is held back (the stand-in's store is busy) until the user has left the screen:
		// back on the progress dialog, then back on the log-in screen
		UserLoginActivity login;
		synchronized (ApiStandIn.store()) {
			login = logIn("mira.holt@example.com", "moonlit42");
			login.progressDialog.cancel();
			login.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			idle();
			assertFalse(login.isAdded());
		}
		StandInTestSupport.await(() -> account().getVerificationStatus() != 4);
	}

	private UserLoginActivity logIn(String email, String password) {
		UserLoginActivity login = show(new UserLoginActivity());
		login.emailField.setText(email);
		login.passwordField.setText(password);
		login.loginButton.performClick();
		return login;
	}

	private <F extends Fragment> F show(F fragment) {
		activity.getViewPagerManager().showFragment(fragment);
		idle();
		return fragment;
	}

	private LocalUserAccount account() {
		return new LocalUserAccount(activity.getApplicationContext());
	}

	private void assertDialog(int message) {
		idle();
		assertTrue(activity.getString(message), isDialog(message));
	}

	private boolean isDialog(int message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing()
				&& activity.getString(message).contentEquals(shadowOf(dialog).getMessage());
	}

	private boolean isToast(int message) {
		return activity.getString(message).equals(ShadowToast.getTextOfLatestToast());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void createAccountPostsThePassword() throws Exception {
		AccountTask task = new AccountTask(new StandInTestSupport.Result<TextHolder>(), activity.getTwApiClient());
		task.loginEmail("lena.frost@example.com", "glacier5");
		Method createRequest = AbstractNetworkTaskTW.class.getDeclaredMethod("createRequest");
		createRequest.setAccessible(true);
		HttpUriRequest request = (HttpUriRequest) createRequest.invoke(task);
		assertFalse(request.getURI().toString(), request.getURI().toString().contains("glacier5"));
		assertTrue(EntityUtils.toString(((HttpPost) request).getEntity()).contains("pass=glacier5"));
		StandInTestSupport.await(() -> ApiStandIn.store().userByEmail("lena.frost@example.com") != null);
	}
}
