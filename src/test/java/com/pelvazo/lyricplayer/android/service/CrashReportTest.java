/*
 * Builds a CrashReportHandler as the player service does, with a lambda standing in as the
 * previous handler. It feeds the handler an exception, checks that the same throwable is passed on
 * and that CrashReportService is started, and runs that service. It then polls SettingsEndpoints
 * until one crash report arrives.
 */
package com.pelvazo.lyricplayer.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.pelvazo.lyricplayer.android.LyricPlayerLib;
import com.pelvazo.lyricplayer.android.common.CrashReportHandler;
import com.pelvazo.standin.api.ApiStandIn;
import com.pelvazo.standin.api.SettingsEndpoints;

/** An uncaught exception goes through CrashReportHandler to CrashReportService, which sends the report to the server. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

	@Before
	public void standIn() {
		// Resetting after start leaves no reports from earlier tests, so exactly one is expected.
		ApiStandIn.start();
		ApiStandIn.reset();
	}

	@Test
	public void uncaughtExceptionIsReported() throws Exception {
		LyricPlayerLib app = (LyricPlayerLib) RuntimeEnvironment.getApplication();
		final Throwable[] passedOn = new Throwable[1];
		// as the player service installs it
		CrashReportHandler handler = new CrashReportHandler(app, (thread, e) -> passedOn[0] = e, app.getTaskQueue(),
				app.getPreferences(), app);
		RuntimeException crash = new IllegalStateException("player broke");
		handler.uncaughtException(Thread.currentThread(), crash);
		// The handler hands the very same throwable on to the handler it wraps.
		assertSame(crash, passedOn[0]);

		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(CrashReportService.class.getName(), started.getComponent().getClassName());
		// Robolectric does not run started services itself, so the service is created and given
		// one start command.
		Robolectric.buildService(CrashReportService.class, started).create().startCommand(0, 1);

		List<SettingsEndpoints.CrashReport> reports = SettingsEndpoints.crashReports();
		// The report is sent asynchronously, so the loop polls up to 100 times at 50 ms, about
		// five seconds.
		for (int i = 0; i < 100 && reports.isEmpty(); i++) {
			Thread.sleep(50);
			reports = SettingsEndpoints.crashReports();
		}
		assertEquals(1, reports.size());
		// The report's subject is the exception message, and its body names the exception class
		// and the app's host.
		assertEquals("player broke", reports.get(0).subject);
		assertTrue(reports.get(0).message, reports.get(0).message.contains("IllegalStateException"));
		assertTrue(reports.get(0).message, reports.get(0).message.contains(app.getHost()));
	}
}
