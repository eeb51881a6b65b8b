/*
 * Sends an install-referrer intent to InstallReferrerReceiver and checks two results. It takes the
 * service intent the receiver starts and runs InstallReferrerService by hand. Then it checks that
 * the decoded onboarding URL lands in PreferenceTools and that ApiStandIn records two install
 * reports.
 */
package com.pelvazo.lyricplayer.android.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;
import com.pelvazo.lyricplayer.android.service.InstallReferrerService;
import com.pelvazo.standin.api.ApiStandIn;
import com.pelvazo.standin.api.SettingsEndpoints;

/** The install referrer's onboarding page is kept in the preferences; the rest of it goes to the install trackers. */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest {

	@Before
	public void standIn() {
		// Starting and then resetting ApiStandIn gives each test an empty list of recorded
		// reports, so the count of two below is this test's own.
		ApiStandIn.start();
		ApiStandIn.reset();
	}

	@Test
	public void referrerIsStoredAndReported() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent referral = new Intent("com.android.vending.INSTALL_REFERRER")
				.putExtra("referrer", "utm_source=ad&onboarding_url=http%3A%2F%2Fwelcome.test%2Fhello&utm_medium=banner");
		// The receiver is called directly rather than through a broadcast, so the only thing to
		// inspect is the service intent it starts.
		new InstallReferrerReceiver().onReceive(app, referral);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(InstallReferrerService.class.getName(), started.getComponent().getClassName());
		// Robolectric records started services but does not run them, so the service is built and
		// given one start command here.
		Robolectric.buildService(InstallReferrerService.class, started).create().startCommand(0, 1);

		assertEquals("http://welcome.test/hello", new PreferenceTools(app).getCustomOnboardingUrl());

		// Reports arrive asynchronously. The loop polls up to 100 times at 50 ms, about five
		// seconds, and idles the main looper each time so posted work can run.
		List<String> reports = SettingsEndpoints.installReports();
		for (int i = 0; i < 100 && reports.size() < 2; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			reports = SettingsEndpoints.installReports();
		}
		assertEquals(reports.toString(), 2, reports.size());
		// The reported referrer drops onboarding_url and keeps the other two parameters
		// URL-encoded, so "utm_source=ad&utm_medium=banner" becomes
		// "utm_source%3Dad%26utm_medium%3Dbanner".
		assertTrue(reports.get(0), reports.get(0).contains("referrer=utm_source%3Dad%26utm_medium%3Dbanner"));
	}
}
