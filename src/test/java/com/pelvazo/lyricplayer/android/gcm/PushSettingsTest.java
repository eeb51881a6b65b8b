package com.pelvazo.lyricplayer.android.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.pelvazo.common.AndroidUtils;
import com.pelvazo.common.http.HttpUtils;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.lyricplayer.android.LyricPlayerLib;
import com.pelvazo.lyricplayer.android.listeners.StandInClient;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;
import com.pelvazo.standin.api.ApiStandIn;
import com.pelvazo.standin.api.StandInTestSupport;
import com.pelvazo.standin.api.Store;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Job 3, through the push registration (GcmRegistrationService: the sender from the server, the
 * device registered with the push service, the device's settings sent) and the notification
 * settings page the settings screen opens, on the stand-in: each kind of news is switched on or off
 * and saved there.
 */
@RunWith(RobolectricTestRunner.class)
public class PushSettingsTest {

	private LyricPlayerLib app;
	private PelvaZoProtocol api;
	private Store store;

	@Before
	public void setUp() {
		ApiStandIn.start();
		ApiStandIn.reset();
		store = ApiStandIn.store();
		app = (LyricPlayerLib) RuntimeEnvironment.getApplication();
		api = StandInClient.logIn(app.getApiClient(), "mira.holt@example.com", "moonlit42");
	}

	@Test
	public void registrationSendsTheDevicesSettingsPerKind() {
		// likes are off on this device
		app.getSharedPreferences("PelvaZoPrefsFile", Context.MODE_PRIVATE).edit().putBoolean("events_like_enabled", false).commit();

		ServiceController<GcmRegistrationService> controller = Robolectric.buildService(GcmRegistrationService.class,
				new Intent("com.pelvazo.lyricplayer.android.action.CHECK")).create().startCommand(0, 1);
		// the sender is fetched, then the push service is asked to register the app for it
		StandInTestSupport.await(() -> register() != null);
		Intent register = register();
		assertEquals(app.getPackageName(), register.getPackage()); // the push service stand-in's
		assertEquals("pelvazo-stand-in-sender", register.getStringExtra("sender"));
		assertNotNull(register.getParcelableExtra("app"));
		// the push service's answer, as GcmReceiver hands it on
		Intent done = new Intent("com.pelvazo.lyricplayer.android.action.REGISTRATION_COMPLETED");
		done.putExtra("registration_id", "device-token-1");
		controller.withIntent(done).startCommand(0, 2);
		StandInTestSupport.await(() -> GcmRegistrationService.isRegistered(app));

		assertEquals("device-token-1", store.feeds().deviceToken(StandInClient.MIRA));
		Map<String, Boolean> saved = store.feeds().pushSettings(StandInClient.MIRA);
		assertEquals(Boolean.FALSE, saved.get("likes"));
		assertEquals(Boolean.TRUE, saved.get("comments"));
		assertEquals(Boolean.TRUE, saved.get("fans"));
		assertEquals(Boolean.TRUE, saved.get("comment_replies"));
		assertEquals(Boolean.TRUE, saved.get("trending"));
		assertEquals("device-token-1", new PreferenceTools(app).getGcmId());
	}

	@Test
	public void settingsPageTogglesEachKind() throws Exception {
		// the page the settings screen opens in its web view
		String page = get(api.getNotificationSettingsUrl(AndroidUtils.getLocaleString()));
		assertTrue(page, page.contains("new comments: on"));
		// its button for the comments turns them off, and back on
		page = submit(page, "comments");
		assertTrue(page, page.contains("new comments: off"));
		assertFalse(store.feeds().isPushEnabled(StandInClient.MIRA, "comments"));
		assertTrue(store.feeds().isPushEnabled(StandInClient.MIRA, "likes"));
		page = submit(page, "fans");
		assertFalse(store.feeds().isPushEnabled(StandInClient.MIRA, "fans"));
		page = submit(page, "comments");
		assertTrue(store.feeds().isPushEnabled(StandInClient.MIRA, "comments"));
		assertTrue(page, page.contains("new followers: off"));
	}

	private Intent register() {
		for (Intent started : shadowOf(app).getAllStartedServices()) {
			if ("com.google.android.c2dm.intent.REGISTER".equals(started.getAction())) {
				return started;
			}
		}
		return null;
	}

	/** Posts the page's form for the kind, as the web view does when its button is tapped. */
	private String submit(String page, String kind) throws Exception {
		Matcher m = Pattern.compile("<form method=\"post\" action=\"([^\"]*)\">[^<]*<input type=\"hidden\" name=\"kind\" value=\""
				+ kind + "\"><input type=\"hidden\" name=\"on\" value=\"(\\w+)\">").matcher(page);
		assertTrue(page, m.find());
		HttpURLConnection c = (HttpURLConnection) new URL(m.group(1).replace("&amp;", "&")).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		c.getOutputStream().write(("kind=" + kind + "&on=" + m.group(2)).getBytes(StandardCharsets.UTF_8));
		return read(c.getInputStream());
	}

	private String get(String url) throws Exception {
		return read(HttpUtils.openStream(url, api.getUserAgent()));
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
