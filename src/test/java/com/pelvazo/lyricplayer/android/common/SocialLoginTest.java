package com.pelvazo.lyricplayer.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.gigya.socialize.android.GSAPI;
import com.pelvazo.common.SocialProvider;
import com.pelvazo.common.gigya.IdentityStore;
import com.pelvazo.lyricplayer.android.activity.FacebookInviteActivity;
import com.pelvazo.standin.api.StandInTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 5, through the class under the social log-in dialog: GigyaTool sends the log-in to the
 * social sign-in service (its stand-in, which can't be reached), and the dialog's listener gets the
 * service's network error, which LoginSocialDialog turns into its failure message; and the
 * Facebook invite screen, whose Facebook log-in fails, closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocialLoginTest {

	@Test
	public void logInWithAProviderEndsInTheError() {
		GSAPI gigya = new GSAPI("GIGYA_API_KEY_PLACEHOLDER", RuntimeEnvironment.getApplication());
		Listener listener = new Listener();
		GigyaTool.loginWithProvider(gigya, SocialProvider.FACEBOOK.getValue(), listener);
		StandInTestSupport.await(() -> listener.code != 0);
		assertTrue(listener.started);
		assertEquals(500026, listener.code);
		assertNull(listener.identities);
		assertNull(gigya.getSession());

		// the Facebook invite screen opens a Facebook session; it can't, and the screen closes
		FacebookInviteActivity invite = Robolectric.buildActivity(FacebookInviteActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(invite.isFinishing());
	}

	static final class Listener implements LoginResultListener {
		boolean started;
		int code;
		IdentityStore identities;

		@Override
		public void onSuccess() {
			started = true;
		}

		@Override
		public void onError(int code, String message, Exception e) {
			this.code = code;
		}

		@Override
		public void onLoggedInWithProvider(IdentityStore identityStore) {
			identities = identityStore;
		}
	}
}
