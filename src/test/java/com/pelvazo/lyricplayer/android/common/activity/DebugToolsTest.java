/*
 * Opens the main activity against ApiStandIn with onboarding marked as shown, clicks the
 * debug-tools menu item and takes the DebugToolsActivity fragment the pager then shows. Options
 * are picked by finding their row in the list and performing an item click. The test switches the
 * API host to the dev option and back through the custom-host dialog, logs out a user written
 * straight into the preferences, and enables the memory logger. ApiUrls holds static state, so the
 * @After method resets the host whatever the test left.
 */
package com.pelvazo.lyricplayer.android.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.lyricplayer.android.LyricPlayerLib;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.LocalUserAccount;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.standin.api.ApiStandIn;

/** Debug tools: switch the API host (away and back to the stand-in), log out, start the memory logger. */
@RunWith(RobolectricTestRunner.class)
public class DebugToolsTest {

	private MainTabbedActivity activity;
	private DebugToolsActivity tools;

	@Before
	public void start() {
		ApiStandIn.start();
		ApiStandIn.reset();
		LyricPlayerLib app = (LyricPlayerLib) RuntimeEnvironment.getApplication();
		app.getPreferences().markOnboardingShown();
		activity = Robolectric.buildActivity(MainTabbedActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		idle();
		// the debug edition's menu item
		shadowOf(activity).clickMenuItem(IdRes.debug_tools);
		idle();
		// The debug tools screen is a fragment in the pager, so this cast relies on the menu click
		// and the idle having made it current.
		tools = (DebugToolsActivity) activity.getViewPagerManager().getCurrentFragment();
	}

	/** The URLs are static: whatever happened, they point at the stand-in again. */
	@After
	public void standInAgain() {
		DebugToolsActivity.setApiUrlHost("127.0.0.1");
	}

	/**
	 * Ten rounds of 100 ms of main-looper time, each followed by drawing the whole window into a
	 * bitmap of at least 1x1, since createBitmap rejects a zero dimension, so work that advances
	 * only when drawn can settle.
	 */
	private void idle() {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			View screen = activity.getWindow().getDecorView();
			screen.draw(new Canvas(Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()),
					Bitmap.Config.ARGB_8888)));
		}
	}

	/**
	 * Returns the row whose option matches, or null if there is none; callers dereference the
	 * result, so a missing row shows up as a NullPointerException.
	 */
	private DebugToolsOptionItem item(DebugToolsActivity.Option option) {
		ListView list = tools.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			DebugToolsOptionItem item = (DebugToolsOptionItem) list.getAdapter().getItem(i);
			if (item.option == option) {
				return item;
			}
		}
		return null;
	}

	private void choose(DebugToolsActivity.Option option) {
		ListView list = tools.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((DebugToolsOptionItem) list.getAdapter().getItem(i)).option == option) {
				// getView builds a fresh row view to pass to performItemClick; the clicked
				// option's work runs during the idle that follows.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
				idle();
				return;
			}
		}
		throw new AssertionError("no row " + option);
	}

	@Test
	public void switchHostLogOutAndMemoryLogger() {
		String standIn = ApiStandIn.baseUrl();
		assertTrue(ApiUrls.apiBaseUrl, ApiUrls.apiBaseUrl.startsWith(standIn));

		choose(DebugToolsActivity.Option.SET_API_TO_DEV);
		assertTrue(ApiUrls.apiBaseUrl, ApiUrls.apiBaseUrl.contains("devapi.lyricsapp.example"));
		assertTrue(item(DebugToolsActivity.Option.SET_API_TO_DEV).highlighted);
		assertFalse(item(DebugToolsActivity.Option.SET_API_TO_PROD).highlighted);

		// a host of one's own: the stand-in's
		choose(DebugToolsActivity.Option.SET_API_TO_CUSTOM);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Strips the scheme and the port from the base URL, leaving only the host to type into the
		// dialog.
		String host = standIn.substring("http://".length(), standIn.lastIndexOf(':'));
		((EditText) dialog.findViewById(IdRes.text)).setText(host);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(ApiUrls.apiBaseUrl, ApiUrls.apiBaseUrl.startsWith(standIn));

		PreferenceTools preferences = activity.getPreferenceTools();
		preferences.setWikiAccount("", "", "", "", "Ann", "ann", "uuid-1", "", false, 1);
		assertTrue(new LocalUserAccount(activity).isLoggedIn());
		choose(DebugToolsActivity.Option.LOGOUT);
		assertFalse(new LocalUserAccount(activity).isLoggedIn());

		choose(DebugToolsActivity.Option.MEMORY_LOGGER_ENABLE);
		boolean monitoring = false;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// The logger is found by the class name of a live thread, as it leaves no other trace
			// the test can read.
			monitoring |= thread.getClass().getName().equals("com.pelvazo.common.MemoryMonitorThread");
		}
		assertTrue(monitoring);
		assertEquals(tools, activity.getViewPagerManager().getCurrentFragment());
	}
}
