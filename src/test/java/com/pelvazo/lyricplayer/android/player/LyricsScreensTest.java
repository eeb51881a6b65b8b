package com.pelvazo.lyricplayer.android.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvazo.lyricplayer.android.LyricPlayerLib;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.activity.LanguageSelectionActivity;
import com.pelvazo.lyricplayer.android.player.module.TWWebView;
import com.pelvazo.lyricplayer.android.service.IPlayerService;
import com.pelvazo.lyricplayer.android.service.PelvaZoMPD;
import com.pelvazo.lyricplayer.android.views.AnimatedLyricView;
import com.pelvazo.lyricplayer.android.views.LyricListView;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.StringResources;
import com.pelvazo.standin.api.ApiStandIn;
import com.pelvazo.standin.api.Store;
import com.pelvazo.standin.media.AudioFiles;
import com.pelvazo.standin.media.MediaStoreStandIn;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The lyrics jobs on the app's screens: songs of the library (media-store stand-in) play in the
 * player service, now playing shows their lyrics from the API stand-in (or its cache), the sync
 * screen times untimed lyrics and sends them, the settings pick the lyrics language.
 */
@RunWith(RobolectricTestRunner.class)
public class LyricsScreensTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Application app;

	@Before
	public void setUp() {
		ApiStandIn.start();
		ApiStandIn.reset();
		app = RuntimeEnvironment.getApplication();
		((LyricPlayerLib) app).getPreferences().markOnboardingShown();
	}

	private ServiceController<PelvaZoMPD> player;
	private MainTabbedActivity main;

	/** The library's songs (40 s each), the player service, the main screen. */
	private IPlayerService start() throws Exception {
		AudioFiles.mp3(tmp.getRoot(), "quay.mp3", "Lanterns on the Quay", "The Velvet Ferns", "Harbour Lights", 1, 1540);
		AudioFiles.mp3(tmp.getRoot(), "clover.mp3", "Salt and Clover", "Juno Marsh", "Radio Weather", 2, 1540);
		AudioFiles.mp3(tmp.getRoot(), "chalk.mp3", "Chalk Lines", "Orla Finch", "Counting Sheep", 3, 1540);
		MediaStoreStandIn.install(app, tmp.getRoot());
		player = Robolectric.buildService(PelvaZoMPD.class).create();
		IBinder binder = player.get().onBind(new Intent(app, PelvaZoMPD.class));
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PelvaZoMPD.class), binder);
		main = Robolectric.buildActivity(MainTabbedActivity.class).setup().get();
		idle(500);
		IPlayerService service = main.getPlaybackHelper().getService();
		assertNotNull(service);
		return service;
	}

	/** Plays the song and shows now playing; returns its lyric view. */
	private AnimatedLyricView play(String title) {
		try {
			// the song's album (one song) in place of the queue, as the library's album page plays it
			main.getPlaybackHelper().getService().addToQueue(0, albumId(title), 0, false, null, 0, 0);
		} catch (android.os.RemoteException e) {
			throw new AssertionError(e);
		}
		main.getPlaybackController().showNowPlaying();
		idle(500);
		AnimatedLyricView lyrics = find(main.getWindow().getDecorView(), AnimatedLyricView.class);
		assertNotNull(lyrics);
		// the lyrics come from the network or the cache, on other threads
		long end = System.currentTimeMillis() + 20000;
		while (lyrics.getLyrics() == null || lyrics.getLyrics().resultCode == 1) {
			assertTrue("lyrics still loading", System.currentTimeMillis() < end);
			idle(50);
		}
		return lyrics;
	}

	/** Job 1: the lyrics show, the current line follows the playback time, a seek moves it. */
	@Test
	public void nowPlayingLyricsFollowPlayback() throws Exception {
		IPlayerService service = start();
		AnimatedLyricView lyrics = play("Lanterns on the Quay");
		assertEquals(0, lyrics.getLyrics().resultCode);
		assertEquals(5, lyrics.getLyrics().getLineCount());

		service.seekTo(20000);
		idle(1000);
		assertEquals(1, highlightedLine(lyrics));
		idle(6000);
		assertEquals(2, highlightedLine(lyrics));
		service.seekTo(37000);
		idle(1000);
		assertEquals(4, highlightedLine(lyrics));
	}

	/** Job 2: played again with the stand-in stopped, the song's lyrics come from the cache. */
	@Test
	public void lyricsPlayedBeforeShowWithTheServerStopped() throws Exception {
		start();
		play("Lanterns on the Quay");
		ApiStandIn.stop();
		try {
			play("Salt and Clover");
			AnimatedLyricView lyrics = play("Lanterns on the Quay");
			assertEquals(0, lyrics.getLyrics().resultCode);
			assertEquals("Lanterns on the quay, swinging in the rain", lyrics.getLyrics().getLines().get(0).getText());
		} finally {
			ApiStandIn.start();
		}
	}

	/** Job 3: a song the server has no lyrics for shows the no-lyrics state. */
	@Test
	public void songWithoutLyricsShowsNoLyrics() throws Exception {
		start();
		AnimatedLyricView lyrics = play("Salt and Clover");
		assertEquals(0, lyrics.getLyrics().getLineCount());
		assertTrue(showsText(lyrics, app.getString(StringResources.no_lyrics_found)));
		// asked again (as a now playing page made anew asks), the cache's answer shows the same
		lyrics.setSong(lyrics.getLyrics().getSong(), lyrics.getLyrics().getSourceText(), true);
		idle(500);
		assertTrue(showsText(lyrics, app.getString(StringResources.no_lyrics_found)));
	}

	/**
	 * Job 4: lyrics not timed yet: the sync screen times them by taps along the song and sends the
	 * timing; the server keeps it as the lyrics' new version (LyricsJobsTest fetches it again).
	 */
	@Test
	public void syncScreenTimesAndUploadsTheLyrics() throws Exception {
		start();
		AnimatedLyricView lyrics = play("Chalk Lines");
		assertEquals(7, lyrics.getLyrics().resultCode);
		find(lyrics, View.class, R.id.sync_button).performClick();
		idle(1000);
		Fragment sync = main.getViewPagerManager().getTopFragment();
		assertTrue(String.valueOf(sync), sync instanceof SyncLyricsFragment);
		sync.getView().findViewById(IdRes.btn_play).performClick();
		// the countdown, then the song starts over and each tap times the next line
		idle(4000);
		LyricListView list = find(sync.getView(), LyricListView.class);
		idle(3000);
		tap(list);
		// on the second line now: the line before it in the past lines' colour, the next in the coming lines'
		ListView rows = find(list, ListView.class);
		assertEquals(0xFF757575, ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(IdRes.text)).getCurrentTextColor());
		assertEquals(0xFF616161, ((TextView) rows.getAdapter().getView(2, null, rows).findViewById(IdRes.text)).getCurrentTextColor());
		for (int i = 0; i < 2; i++) {
			idle(3000);
			tap(list);
		}
		idle(2000);
		Store.Song stored = ApiStandIn.store().song("Orla Finch", "Chalk Lines");
		assertEquals(2, ApiStandIn.store().lyricVersion(stored.id, ""));
		assertTrue(ApiStandIn.store().lyrics(stored.id).get(3).timeMs > 0);
	}

	/** Job 5: the now-playing menu's flag item records the flag of the shown lyrics on the server. */
	@Test
	public void flagWrongLyricsFromTheNowPlayingMenu() throws Exception {
		start();
		AnimatedLyricView lyrics = play("Lanterns on the Quay");
		shadowOf(main).clickMenuItem(R.string.flag_incorrect_lyrics);
		long end = System.currentTimeMillis() + 20000;
		while (ApiStandIn.store().flags().isEmpty()) {
			assertTrue("flag not sent", System.currentTimeMillis() < end);
			idle(100);
		}
		assertEquals(lyrics.getLyrics().getPosition(), ApiStandIn.store().flags().get(0).groupId);
		assertEquals("badlyrics", ApiStandIn.store().flags().get(0).type);
	}

	/**
	 * Job 6: in the settings the lyrics language is picked from the server's list; the song's
	 * lyrics then come in it.
	 */
	@Test
	public void pickTheLyricsLanguageInTheSettings() throws Exception {
		start();
		main.showCustomizePreferences();
		idle(1000);
		clickRow(app.getString(StringResources.lyrics_language));
		long end = System.currentTimeMillis() + 20000;
		while (rowPosition("Spanish") < 0) {
			assertTrue("languages still loading", System.currentTimeMillis() < end);
			idle(100);
		}
		assertTrue(main.getViewPagerManager().getTopFragment() instanceof LanguageSelectionActivity);
		clickRow("Spanish");
		assertEquals("es", ((LyricPlayerLib) app).getPreferences().getDefaultLanguageCode());

		AnimatedLyricView lyrics = play("Lanterns on the Quay");
		assertEquals("Faroles en el muelle, meciéndose en la lluvia", lyrics.getLyrics().getLines().get(0).getText());
	}

	/**
	 * The now playing pages: the artist's web page whose load failed shows the retry button; its
	 * tap loads the page again, and that load shows the page.
	 */
	@Test
	public void artistPageLoadedOnRetryAfterAFailureShowsThePage() throws Exception {
		start();
		play("Chalk Lines");
		find(main.getWindow().getDecorView(), ViewPager.class).setCurrentItem(2);
		idle(1000);
		TWWebView web = find(main.getWindow().getDecorView(), TWWebView.class);
		View page = (View) web.getParent();
		WebViewClient client = shadowOf(web).getWebViewClient();
		String url = shadowOf(web).getLastLoadedUrl();
		client.onReceivedError(web, -2, "unreachable", url);
		client.onPageFinished(web, url);
		assertEquals(View.GONE, web.getVisibility());
		page.findViewById(R.id.retry_button).performClick();
		idle(100);
		client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.progress_overlay).getVisibility());
	}

	/** The position of the row with this text in the list on the top screen, or -1. */
	private int rowPosition(String text) {
		ListView list = find(main.getViewPagerManager().getTopFragment().getView(), ListView.class);
		if (list == null) {
			return -1;
		}
		for (int i = 0; i < list.getChildCount(); i++) {
			if (showsText(list.getChildAt(i), text)) {
				return list.getFirstVisiblePosition() + i;
			}
		}
		return -1;
	}

	private void clickRow(String text) {
		ListView list = find(main.getViewPagerManager().getTopFragment().getView(), ListView.class);
		int position = rowPosition(text);
		assertTrue(text, position >= 0);
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		idle(1000);
	}

	private void idle(long ms) {
		for (long done = 0; done <= ms; done += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Intent intent;
			while ((intent = shadowOf(app).getNextStartedService()) != null) {
				if (intent.getComponent() != null && PelvaZoMPD.class.getName().equals(intent.getComponent().getClassName())) {
					player.withIntent(intent).startCommand(0, 1);
				}
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
			}
		}
	}

	private int albumId(String title) {
		Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "album_id" }, "title = ?",
				new String[] { title }, null);
		c.moveToFirst();
		int id = c.getInt(0);
		c.close();
		return id;
	}

	private static int highlightedLine(AnimatedLyricView view) {
		ListView list = find(view, ListView.class);
		ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		int current = -1;
		for (int i = 0; i < view.getLyrics().getLineCount(); i++) {
			if (((TextView) adapter.getView(i, null, list)).getMaxLines() == 3) {
				current = i;
			}
		}
		return current;
	}

	private static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	private static boolean showsText(View root, String text) {
		if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
			return true;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				if (showsText(((ViewGroup) root).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private static <T extends View> T find(View root, Class<T> type, int id) {
		if (type.isInstance(root) && root.getId() == id && root.isShown()) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type, id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root) && root.isShown()) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
