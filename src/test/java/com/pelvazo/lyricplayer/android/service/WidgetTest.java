/*
 * Drives the home-screen widget under Robolectric, from its empty state to controlling playback. A
 * PlayerTestSupport instance is given the temporary folder, connected, and a LyricWidgetProvider
 * widget is registered with the shadow AppWidgetManager. An intent with the INVALIDATE_WIDGET
 * action is then started so the widget gets drawn. After that, the test clicks the widget's
 * buttons and checks both the player status and the widget's views, looking the widget view up
 * again after each step that changes what it shows.
 */
package com.pelvazo.lyricplayer.android.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.TextView;

import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.receiver.LyricWidgetProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 4: the home-screen widget shows the playing song and its buttons control the player; with
 * nothing playing it offers to shuffle all songs.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	/**
	 * A fresh folder for each test, removed afterwards; it is handed to the library call as the
	 * place for the songs.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void widgetShowsTheSongAndControlsThePlayer() throws Exception {
		PlayerTestSupport p = new PlayerTestSupport();
		p.library(tmp.getRoot());
		p.connect();
		// createWidget binds one widget of this provider with the widget layout and returns its
		// id, which every later getViewFor lookup uses.
		int widgetId = shadowOf(AppWidgetManager.getInstance(p.app)).createWidget(LyricWidgetProvider.class, R.layout.widget);
		p.start("com.pelvazo.android.intent.INVALIDATE_WIDGET");
		// a widget with nothing playing is updated a moment later (its delayed update)
		p.idle(200);
		View widget = shadowOf(AppWidgetManager.getInstance(p.app)).getViewFor(widgetId);

		// nothing plays: shuffle all
		assertEquals(View.VISIBLE, widget.findViewById(R.id.controls_shuffle_all).getVisibility());
		// Only one of the two control groups is visible at a time, so with nothing playing the
		// normal controls are gone.
		assertEquals(View.GONE, widget.findViewById(R.id.controls).getVisibility());
		widget.findViewById(R.id.btn_shuffle_all).performClick();
		// The click is handled through the main looper, so time is advanced before the status is
		// read.
		p.idle(300);
		assertEquals(MPDStatus.STATUS.PLAYING, p.status().status);

		// The asserts below expect "First Light" to be current and "Second Wind" after it once
		// this move is done, which gives forward and rewind known targets.
		p.service().moveIds(new int[] { p.songId("First Light"), p.songId("Second Wind") }, 0);
		p.idle(300);
		widget = shadowOf(AppWidgetManager.getInstance(p.app)).getViewFor(widgetId);
		assertEquals(View.VISIBLE, widget.findViewById(R.id.controls).getVisibility());
		assertEquals("First Light", ((TextView) widget.findViewById(R.id.songTitle)).getText().toString());
		assertEquals("Alpha Band", ((TextView) widget.findViewById(R.id.txt_now_playing)).getText().toString());

		widget.findViewById(R.id.btn_pause).performClick();
		p.idle(200);
		assertEquals(MPDStatus.STATUS.PAUSED, p.status().status);
		widget = shadowOf(AppWidgetManager.getInstance(p.app)).getViewFor(widgetId);
		// Forward is pressed while paused and must still move to "Second Wind"; rewind then has to
		// go back to "First Light", so both directions are covered.
		widget.findViewById(R.id.btn_ffw).performClick();
		p.idle(300);
		assertEquals("Second Wind", p.status().title);
		widget = shadowOf(AppWidgetManager.getInstance(p.app)).getViewFor(widgetId);
		assertEquals("Second Wind", ((TextView) widget.findViewById(R.id.songTitle)).getText().toString());
		widget.findViewById(R.id.btn_rwd).performClick();
		p.idle(300);
		assertEquals("First Light", p.status().title);
	}
}
