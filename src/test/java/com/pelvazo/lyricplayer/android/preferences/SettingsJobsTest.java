package com.pelvazo.lyricplayer.android.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.pelvazo.common.twapi.task.TrendingXMLTask;
import com.pelvazo.lyricplayer.android.LyricPlayerLib;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.activity.LanguageSelectionActivity;
import com.pelvazo.lyricplayer.android.preferences.accounts.LastFMAccountActivity;
import com.pelvazo.lyricplayer.android.preferences.v11compat.PreferenceAdapter;
import com.pelvazo.lyricplayer.android.preferences.v11compat.PreferenceInflater;
import com.pelvazo.lyricplayer.android.preferences.v11compat.TWPreference;
import com.pelvazo.lyricplayer.android.preferences.v11compat.TWPreferenceCategory;
import com.pelvazo.lyricplayer.android.preferences.v11compat.TWPreferenceGroup;
import com.pelvazo.lyricplayer.android.service.ExternalMusicService;
import com.pelvazo.lyricplayer.resources.XmlResources;
import com.pelvazo.standin.api.ApiStandIn;

/** The settings jobs on the settings screens, as the user reaches them from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	/**
	 * Kept beside the activity so a later step can deliver a new intent to the running main
	 * screen.
	 */
	private ActivityController<MainTabbedActivity> controller;
	private MainTabbedActivity activity;
	private PreferenceTools preferences;

	@Before
	public void start() {
		ApiStandIn.start();
		ApiStandIn.reset();
		LyricPlayerLib app = (LyricPlayerLib) RuntimeEnvironment.getApplication();
		app.getPreferences().markOnboardingShown();
		preferences = app.getPreferences();
		// The launcher intent gives the main screen a normal start, and setup() takes it through
		// create, start and resume.
		controller = Robolectric.buildActivity(MainTabbedActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		activity = controller.get();
		idle();
	}

	/** Runs the main looper a while, drawing the screen between steps as frames would. */
	private void idle() {
		// Ten rounds of 100 ms advance the main looper by one second of clock per call, and each
		// round draws the decor view into a bitmap. Math.max(1, …) is needed because
		// Bitmap.createBitmap rejects a zero width or height, as the view has before its first
		// layout.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			View screen = activity.getWindow().getDecorView();
			screen.draw(new Canvas(Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()),
					Bitmap.Config.ARGB_8888)));
		}
	}

	private Fragment current() {
		return activity.getViewPagerManager().getCurrentFragment();
	}

	private PreferencesFragmentCompat openSettings() {
		activity.showCustomizePreferences();
		idle();
		assertTrue(String.valueOf(current()), current() instanceof PreferencesFragmentCompat);
		return (PreferencesFragmentCompat) current();
	}

	/** The adapter position of the setting with this key, or -1 when it is not shown. */
	private static int position(PreferencesFragmentCompat screen, String key) {
		// Searches the adapter rather than the list's children, so a setting scrolled off screen
		// is still found. Only TWPreference items count, and the first key match wins.
		ListAdapter adapter = screen.getListView().getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof TWPreference && key.equals(((TWPreference) item).getKey())) {
				return i;
			}
		}
		return -1;
	}

	private static View row(PreferencesFragmentCompat screen, String key) {
		int position = position(screen, key);
		assertTrue(key, position >= 0);
		ListView list = screen.getListView();
		// A null convertView makes the adapter build a fresh row. Its check box acts on the
		// preference through the row's own listeners, even though the row is not attached to the
		// list.
		return list.getAdapter().getView(position, null, list);
	}

	private static CheckBox checkBox(PreferencesFragmentCompat screen, String key) {
		return find(row(screen, key), CheckBox.class);
	}

	/**
	 * Unlike a visibility-checked search, this one matches detached rows too. It checks the root
	 * first, then goes depth first, and returns null when nothing matches.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private void click(PreferencesFragmentCompat screen, String key) {
		int position = position(screen, key);
		assertTrue(key, position >= 0);
		ListView list = screen.getListView();
		// The position also serves as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	private void back() {
		activity.onBackPressed();
		idle();
	}

	@Test
	public void settingsStayAndTheAppFollowsThem() {
		// The starting values are read first, so one click is checked as a toggle whatever the
		// defaults are.
		boolean lyricNotification = preferences.isEventsLyricsEnabled();
		boolean keepScreenOn = preferences.isKeepScreenOnInPlayer();
		PreferencesFragmentCompat screen = openSettings();
		// what the code leaves out is not offered
		assertEquals(-1, position(screen, "upgrade_ad_free"));
		assertEquals(-1, position(screen, "rewards_participation"));

		checkBox(screen, "events_lyrics_enabled").performClick();
		checkBox(screen, "keep_screen_on_in_player").performClick();
		checkBox(screen, "pauselocal_on_headset_unplug").performClick();
		assertEquals(!lyricNotification, preferences.isEventsLyricsEnabled());
		assertEquals(!keepScreenOn, preferences.isKeepScreenOnInPlayer());
		// After one click this is expected to be off, so the test relies on the headset option
		// starting on.
		assertFalse(preferences.isPauseLocalOnHeadsetUnplug());

		back();
		// Reopening builds the rows anew, so these check states come from what was stored, not
		// from the old views.
		screen = openSettings();
		assertEquals(!lyricNotification, checkBox(screen, "events_lyrics_enabled").isChecked());
		assertEquals(!keepScreenOn, checkBox(screen, "keep_screen_on_in_player").isChecked());
		assertFalse(checkBox(screen, "pauselocal_on_headset_unplug").isChecked());

		// with the lyric notification off, another player's song brings no notification
		if (lyricNotification) {
			Application app = RuntimeEnvironment.getApplication();
			// Marking music as active and sending the metachanged broadcast with artist, album and
			// track extras stands for another player changing song.
			shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
			Intent meta = new Intent("com.android.music.metachanged").putExtra("artist", "The Velvet Ferns")
					.putExtra("album", "Harbour Lights").putExtra("track", "Lanterns on the Quay");
			app.sendBroadcast(meta);
			shadowOf(Looper.getMainLooper()).idle();
			// Robolectric records started services instead of running them. The first recorded
			// intent is therefore built and started by hand when it names ExternalMusicService.
			Intent started = shadowOf(app).getNextStartedService();
			if (started != null && ExternalMusicService.class.getName().equals(started.getComponent().getClassName())) {
				Robolectric.buildService(ExternalMusicService.class, started).create().startCommand(0, 1);
				idle();
			}
			NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
		}
	}

	@Test
	public void lyricsLanguageTrendingLanguageAndLastFm() {
		PreferencesFragmentCompat screen = openSettings();
		click(screen, "language");
		assertTrue(String.valueOf(current()), current() instanceof LanguageSelectionActivity);
		LanguageSelectionActivity languages = (LanguageSelectionActivity) current();
		for (int i = 0; i < 100 && languages.getListAdapter() == null; i++) {
			idle();
		}
		ListView list = languages.getListView();
		int spanish = -1;
		// Items are compared by their string form, and the last match is kept.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if ("Spanish".equals(String.valueOf(list.getAdapter().getItem(i)))) {
				spanish = i;
			}
		}
		assertTrue(spanish >= 0);
		list.performItemClick(list.getAdapter().getView(spanish, null, list), spanish, spanish);
		// The code is stored on the click itself, before leaving the screen.
		assertEquals("es", preferences.getDefaultLanguageCode());
		back();
		screen = (PreferencesFragmentCompat) current();
		TextView summary = find(row(screen, "language"), TextView.class);
		assertNotNull(summary);

		// the trending language from its dialog: the feeds reload while the home page is in the back stack
		click(screen, "trending_domain");
		ListView choices = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		// The test expects the third choice, position 2, to map to TrendingXMLTask.Domain.ESPANOL.
		choices.performItemClick(choices.getAdapter().getView(2, null, choices), 2, 2);
		// Twenty idle calls give the feed reload twenty seconds of looper time.
		for (int i = 0; i < 20; i++) {
			idle();
		}
		assertEquals(TrendingXMLTask.Domain.ESPANOL, preferences.getTrendingDomain());

		click(screen, "last_fm");
		assertTrue(String.valueOf(current()), current() instanceof LastFMAccountActivity);
		// position() accepts the Last.fm screen, so it is a PreferencesFragmentCompat with its own
		// keyed rows.
		assertTrue(position((LastFMAccountActivity) current(), "last_fm_scrobble") >= 0);
	}

	@Test
	public void aboutShowsTheVersionAndTheUpsellGoesToTheMarket() throws Exception {
		PreferencesFragmentCompat screen = openSettings();
		click(screen, "about");
		Fragment about = current();
		assertTrue(String.valueOf(about), about instanceof AboutActivity);
		TextView text = find(about.getView(), TextView.class);
		String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		// the version and the build number the build filled in
		assertTrue(text.getText().toString(), text.getText().toString().matches("(?s).*" + java.util.regex.Pattern.quote(version) + "\\.\\d+\\b.*"));

		URLSpan upsell = null;
		// The last span whose URL contains removeAds is the one clicked.
		for (URLSpan span : ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class)) {
			if (span.getURL().contains("removeAds")) {
				upsell = span;
			}
		}
		assertNotNull(upsell);
		upsell.onClick(text);
		Intent link = shadowOf(activity).getNextStartedActivity();
		assertNotNull(link);
		assertEquals("pelvazo", link.getData().getScheme());
		// the app's own link comes back to the main screen, which hands on to the market
		controller.newIntent(link);
		idle();
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertNotNull(market);
		assertEquals("market", market.getData().getScheme());
		assertEquals("com.pelvazo.lyricplayer.android.pro", market.getData().getQueryParameter("id"));
	}

	@Test
	public void aSettingsRootHandedOnInAParcelKeepsItsCategories() throws Exception {
		// parcelled as PreferencesFragmentCompat's arguments carry it under "root_pref_screen"
		Bundle args = new Bundle();
		// The inflated tree is written to a Parcel inside a Bundle and read back, as fragment
		// arguments would be.
		args.putParcelable("root_pref_screen", new PreferenceInflater().inflate(XmlResources.customize_preferences, activity));
		Parcel parcel = Parcel.obtain();
		args.writeToParcel(parcel, 0);
		// Rewinds to the start, or readBundle would read from the end of the written data.
		parcel.setDataPosition(0);
		// The app's class loader is passed so the TWPreference classes can be rebuilt from the
		// parcel.
		Bundle read = parcel.readBundle(TWPreference.class.getClassLoader());
		parcel.recycle();
		PreferenceAdapter rows = new PreferenceAdapter((TWPreferenceGroup) read.getParcelable("root_pref_screen"));
		// the "General" category heads the list, as a category row
		assertTrue(String.valueOf(rows.getItem(0)), rows.getItem(0) instanceof TWPreferenceCategory);
		assertEquals(1, rows.getItemViewType(0));
	}
}
