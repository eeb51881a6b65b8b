package com.pelvazo.lyricplayer.android.radio.shoutcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.common.model.ShoutCastStation;
import com.pelvazo.lyricplayer.android.LyricPlayerLib;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.player.ShoutcastPlayerControlsFragment;
import com.pelvazo.lyricplayer.android.service.PelvaZoMPD;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.StringResources;
import com.pelvazo.standin.api.ApiStandIn;
import com.pelvazo.standin.api.StandInTestSupport;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * SHOUTcast radio on the app's screens, the directory and the stations from the API stand-in, the
 * player service bound as the app binds it: the genres, a genre's stations, a station played
 * through the local ICY proxy (the test reads the proxied stream as the media player would), its
 * name and the stream's title in now playing, the title following the stream's metadata; the
 * station in recently listened, kept as a favourite from its row menu; a station whose stream is
 * down ends in the app's communications error.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioJobsTest {

	private LyricPlayerLib app;
	private MainTabbedActivity main;
	private final List<Thread> listeners = new ArrayList<Thread>();
	private volatile boolean stopListening;

	@Before
	public void setUp() {
		ApiStandIn.start();
		ApiStandIn.reset();
		app = (LyricPlayerLib) RuntimeEnvironment.getApplication();
		app.getPreferences().markOnboardingShown();
		// a stream's length is not known: an hour
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		PelvaZoMPD player = Robolectric.buildService(PelvaZoMPD.class).create().get();
		IBinder binder = player.onBind(new Intent(app, PelvaZoMPD.class));
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PelvaZoMPD.class), binder);
		main = Robolectric.buildActivity(MainTabbedActivity.class).setup().get();
		StandInTestSupport.idle();
	}

	@After
	public void tearDown() throws Exception {
		stopListening = true;
		for (Thread t : listeners) {
			t.join(5000);
		}
	}

	@Test
	public void genresStationsAndAStationPlayedThroughTheProxyWithItsTitlesInNowPlaying() throws Exception {
		ShoutCastMainActivity radio = new ShoutCastMainActivity();
		main.getViewPagerManager().showFragment(radio);
		StandInTestSupport.await(() -> radio.getView() != null && radio.getListAdapter() != null);
		// the directory's genres, from the list's Genres row
		clickRow(radio.getListView(), app.getString(StringResources.sc_menu_genres));
		ShoutCastGenresActivity genres = (ShoutCastGenresActivity) awaitTop(ShoutCastGenresActivity.class);
		StandInTestSupport.await(() -> genres.getListAdapter() != null);
		assertEquals("[Country, Alternative, Jazz]", rowTexts(genres.getListView()).toString());

		// a genre's stations, most listened first
		clickRow(genres.getListView(), "Country");
		final ShoutCastStationsActivity stations = (ShoutCastStationsActivity) awaitTop(ShoutCastStationsActivity.class);
		StandInTestSupport.await(() -> stations.getListAdapter() != null);
		assertEquals("[Harbour FM, Quiet Hours Radio]", names(stations));

		// played: the player tunes in through the proxy; the stream's metadata gives the title
		clickRow(stations.getListView(), "Quiet Hours Radio");
		MPDStatus status = awaitStatus(s -> s.status == MPDStatus.STATUS.PLAYING && s.path != null);
		assertEquals("Quiet Hours Radio", status.sourceUrl);
		assertTrue(status.path, status.path.startsWith("http://127.0.0.1:"));
		listen(status.path);
		status = awaitStatus(s -> "Midnight Arithmetic".equals(s.title));
		assertEquals("Orla Finch", status.artist);
		assertEquals("Quiet Hours Radio", status.sourceUrl);
		// now playing shows the station and the title
		main.createPlayerController().showPlayer();
		final View window = main.getWindow().getDecorView();
		StandInTestSupport.await(() -> shown(window, "song_title").contains("Orla Finch - Midnight Arithmetic"));
		assertTrue(shown(window, "song_artist").contains("Quiet Hours Radio"));
		// the stream moves on to its next title: now playing follows (after the app's 15 s delay)
		status = awaitStatus(s -> "Chalk Lines".equals(s.title));
		assertEquals("Orla Finch", status.artist);
		// the page shows it; the controls, closed again by their drawer's auto-hide, show it when opened
		StandInTestSupport.await(() -> shown(window, "song_title").contains("Chalk Lines"));
		assertTrue(shown(window, "song_artist").contains("Orla Finch"));
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof ShoutcastPlayerControlsFragment) {
				((ShoutcastPlayerControlsFragment) f).openDrawer();
			}
		}
		StandInTestSupport.await(() -> shown(window, "song_title").contains("Orla Finch - Chalk Lines"));
		assertTrue(shown(window, "song_artist").contains("Quiet Hours Radio"));

		// the station is in recently listened; its row menu keeps it as a favourite
		assertEquals("Quiet Hours Radio", ShoutCastDatabase.getRecentlyListened(app).get(0).name);
		RecentlyListenedListActivity recent = new RecentlyListenedListActivity();
		main.getViewPagerManager().showFragment(recent);
		StandInTestSupport.await(() -> recent.getView() != null && recent.getListAdapter() != null);
		assertEquals("Quiet Hours Radio", ((ShoutCastStation) recent.getListAdapter().getItem(0)).name);

		final ShoutCastStationsActivity country = new ShoutCastStationsActivity();
		country.configure("Country", 0, null);
		main.getViewPagerManager().showFragment(country);
		StandInTestSupport.await(() -> country.getView() != null && country.getListAdapter() != null);
		layout(country.getListView());
		country.getListView().getChildAt(0).findViewById(IdRes.btn_item_menu).performClick();
		main.onContextItemSelected(new RoboMenuItem(1));
		FavoritesListActivity favorites = new FavoritesListActivity();
		main.getViewPagerManager().showFragment(favorites);
		StandInTestSupport.await(() -> favorites.getView() != null && favorites.getListAdapter() != null);
		assertEquals("Harbour FM", ((ShoutCastStation) favorites.getListAdapter().getItem(0)).name);
		assertEquals(1, ShoutCastDatabase.getFavorites(app).size());

		// a station whose playlist's stream URL has a query: the proxy is asked for the whole URL
		File pls = new File(app.getCacheDir(), "sid.pls");
		Files.write(pls.toPath(), "[playlist]\nFile1=http://stream.shoutcast.example/live?sid=1\n".getBytes(StandardCharsets.UTF_8));
		ShoutCastStation sid = new ShoutCastStation();
		sid.name = "Sid Radio";
		sid.url = pls.getPath();
		main.getPlaybackHelper().getService().playStation(sid);
		status = awaitStatus(s -> "Sid Radio".equals(s.sourceUrl) && s.path != null);
		assertTrue(status.path, URLDecoder.decode(status.path, "UTF-8").endsWith("/url=http://stream.shoutcast.example/live?sid=1"));
	}

	@Test
	public void aStationWhoseStreamIsDownGivesTheCommunicationsError() throws Exception {
		ShoutCastStationsActivity jazz = new ShoutCastStationsActivity();
		jazz.configure("Jazz", 0, null);
		main.getViewPagerManager().showFragment(jazz);
		StandInTestSupport.await(() -> jazz.getView() != null && jazz.getListAdapter() != null);
		assertEquals("[Lighthouse Jazz, Fogbank Radio]", names(jazz));
		clickRow(jazz.getListView(), "Fogbank Radio");
		MPDStatus status = awaitStatus(s -> s.status == MPDStatus.STATUS.PLAYING && s.path != null);
		// the player opens the stream through the proxy, which can't reach the station
		listen(status.path);
		status = awaitStatus(s -> s.status == MPDStatus.STATUS.COMMUNICATIONS_ERROR);
		assertEquals("Fogbank Radio", status.sourceUrl);
	}

	/** Reads the proxied stream in the background, as the media player does. */
	private void listen(final String url) {
		Thread t = new Thread(() -> {
			try {
				HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
				c.setReadTimeout(20000);
				InputStream in = c.getInputStream();
				byte[] buf = new byte[4096];
				while (!stopListening && in.read(buf) >= 0) {
				}
				c.disconnect();
			} catch (Exception e) {
			}
		});
		t.setDaemon(true);
		t.start();
		listeners.add(t);
	}

	private MPDStatus awaitStatus(java.util.function.Predicate<MPDStatus> condition) {
		final MPDStatus[] last = new MPDStatus[1];
		StandInTestSupport.await(() -> {
			try {
				last[0] = main.getPlaybackHelper().getService().getStatus();
			} catch (Exception e) {
				return false;
			}
			return last[0] != null && condition.test(last[0]);
		});
		return last[0];
	}

	private Object awaitTop(Class<?> type) {
		StandInTestSupport.await(() -> type.isInstance(main.getViewPagerManager().getTopFragment())
				&& main.getViewPagerManager().getTopFragment().getView() != null);
		return main.getViewPagerManager().getTopFragment();
	}

	private static String names(ShoutCastStationsActivity stations) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < stations.getListAdapter().getCount(); i++) {
			names.add(((ShoutCastStation) stations.getListAdapter().getItem(i)).name);
		}
		return names.toString();
	}

	/** Taps the row (header, item or footer) showing the text. */
	private void clickRow(ListView list, String text) {
		layout(list);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				int position = list.getFirstVisiblePosition() + i;
				list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
				StandInTestSupport.idle();
				return;
			}
		}
		throw new AssertionError("no row " + text + " in " + rowTexts(list));
	}

	private static List<String> rowTexts(ListView list) {
		layout(list);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			List<String> t = texts(list.getChildAt(i));
			rows.add(t.isEmpty() ? "" : t.get(0));
		}
		return rows;
	}

	/** The texts of the shown views with the id name. */
	private List<String> shown(View v, String idName) {
		List<String> out = new ArrayList<String>();
		collect(v, app.getResources().getIdentifier(idName, "id", app.getPackageName()), out);
		return out;
	}

	private static void collect(View v, int id, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v.getId() == id && v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), id, out);
			}
		}
	}

	private static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		if (v.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	private static void layout(ListView list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 6000);
	}
}
