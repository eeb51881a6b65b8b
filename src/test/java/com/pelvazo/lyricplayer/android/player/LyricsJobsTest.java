package com.pelvazo.lyricplayer.android.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvazo.common.model.AbsLyricViewController;
import com.pelvazo.common.model.Song;
import com.pelvazo.common.model.SongLyrics;
import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.common.oauth.OAuthToken;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.model.IntPair;
import com.pelvazo.common.twapi.model.Lyric;
import com.pelvazo.common.twapi.task.UploadLyricsTask;
import com.pelvazo.common.view.LyricViewListener;
import com.pelvazo.common.view.SongSelectionListener;
import com.pelvazo.lyricplayer.android.adapters.LyricLineAdapter;
import com.pelvazo.lyricplayer.android.cache.CacheCallback;
import com.pelvazo.lyricplayer.android.cache.Cancellable;
import com.pelvazo.lyricplayer.android.cache.DataCacheManager;
import com.pelvazo.lyricplayer.android.common.LocalUserAccount;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;
import com.pelvazo.lyricplayer.android.views.AnimatedLyricView;
import com.pelvazo.lyricplayer.android.views.LyricListView;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.standin.api.ApiStandIn;
import com.pelvazo.standin.api.StandInTestSupport;
import com.pelvazo.standin.api.Store;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * What the lyrics screens' test (LyricsScreensTest) doesn't reach, through the lyric classes the
 * screens are built of, against the API stand-in: the lyric view's line when the song seeks back;
 * lyrics played again offline from the cache's database; the cache's stored untimed copy giving
 * way to the server's newer timed version after a sync.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LyricsJobsTest {

	private Application app;
	private PelvaZoProtocol api;
	private PreferenceTools prefs;

	@Before
	public void setUp() {
		ApiStandIn.start();
		ApiStandIn.reset();
		app = RuntimeEnvironment.getApplication();
		api = new PelvaZoProtocol(new OAuthToken("PHONE_CONSUMER_KEY_PLACEHOLDER", "PHONE_CONSUMER_SECRET_PLACEHOLDER"),
				new OAuthToken("CLIENT_API_KEY_PLACEHOLDER", "CLIENT_API_SECRET_PLACEHOLDER"), "2100", "2100",
				new LocalUserAccount(app), app, null);
		prefs = new PreferenceTools(app);
	}

	@After
	public void tearDown() {
		// a test may have stopped it
		ApiStandIn.start();
	}

	/** Job 1: the lyrics show, the current line follows the playback time, a seek moves it. */
	@Test
	public void lyricsFollowPlayback() {
		AnimatedLyricView view = showLyrics(new DataCacheManager(api, app, prefs), song("The Velvet Ferns", "Lanterns on the Quay"));
		assertEquals(0, view.getLyrics().resultCode);
		assertEquals(5, view.getLyrics().getLineCount());
		assertEquals("Hold the rope a little longer", view.getLyrics().getLines().get(2).getText());
		assertEquals(25300, view.getLyrics().getLines().get(2).getTime());

		view.setPosition(13000);
		assertEquals(0, highlightedLine(view));
		view.setPosition(20000);
		assertEquals(1, highlightedLine(view));
		view.setPosition(26000);
		assertEquals(2, highlightedLine(view));
		// seek forward, then back
		view.setPosition(37000, true);
		assertEquals(4, highlightedLine(view));
		view.setPosition(19000, true);
		assertEquals(1, highlightedLine(view));
	}

	/**
	 * Job 2: lyrics fetched online are stored, also when the view that asked went before they came;
	 * played again with the stand-in stopped after three other songs (the cache holds three in
	 * memory), they come from the database.
	 */
	@Test
	public void fetchedLyricsShowOfflineAfterOtherSongs() throws Exception {
		DataCacheManager cache = new DataCacheManager(api, app, prefs);
		Song song = song("The Velvet Ferns", "Lanterns on the Quay");
		Cancellable asked = cache.getLyricCache().getLyrics(song, prefs.getDefaultLanguageCode(), new Callback<Lyric>());
		// the database read, then the fetch starts; the view goes before the answer comes
		CountDownLatch read = new CountDownLatch(1);
		cache.execute(read::countDown);
		read.await();
		shadowOf(Looper.getMainLooper()).idle();
		asked.cancel();
		showLyrics(cache, song("Juno Marsh", "Salt and Clover"));
		showLyrics(cache, song("Orla Finch", "Chalk Lines"));
		showLyrics(cache, song("Orla Finch", "Midnight Arithmetic"));

		ApiStandIn.stop();
		AnimatedLyricView view = showLyrics(cache, song);
		assertEquals(0, view.getLyrics().resultCode);
		assertEquals("Lanterns on the quay, swinging in the rain", view.getLyrics().getLines().get(0).getText());
	}

	/**
	 * Job 4: lyrics not timed yet are synced by tapping along; the timing goes up, the server keeps
	 * it and a fresh fetch returns it.
	 */
	@Test
	public void syncTapAlongUploadsTheTiming() {
		DataCacheManager cache = new DataCacheManager(api, app, prefs);
		Song song = song("Orla Finch", "Chalk Lines");
		final int[] playTime = { 0 };
		final List<AbsLyricViewController.SongLyric> synced = new ArrayList<AbsLyricViewController.SongLyric>();
		LyricListView view = new LyricListView(app);
		AbsLyricViewController controller = new CacheLyricController(cache);
		view.initLyricView(Layouts.lyric_list_view_fullscreen, controller,
				(lyrics, position) -> new LyricLineAdapter(LayoutInflater.from(app), lyrics.getLines(), position),
				() -> playTime[0], new SyncListener(synced));
		view.resume();
		controller.loadSong(song);
		StandInTestSupport.await(() -> controller.getState().hasLyrics());
		assertTrue(controller.getState().isSyncAvailable());

		// the countdown, then the first line starts at 0 and each tap times the next line
		view.getSyncController().startSync();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertTrue(view.getSyncController().isActive());
		for (int time : new int[] { 5200, 9800, 14100 }) {
			playTime[0] = time;
			tap(view);
		}
		assertEquals(1, synced.size());

		StandInTestSupport.Result<IntPair> upload = new StandInTestSupport.Result<IntPair>();
		new UploadLyricsTask(upload, api, new SongLyrics(synced.get(0))).start();
		upload.await();
		assertEquals(null, upload.error);
		assertEquals(2, upload.data.getFirst());
		Store.Song stored = ApiStandIn.store().song("Orla Finch", "Chalk Lines");
		assertEquals(14100, ApiStandIn.store().lyrics(stored.id).get(3).timeMs);

		// a fresh fetch (a new cache over the stored untimed copy) returns the timed lines
		AnimatedLyricView fresh = showLyrics(new DataCacheManager(api, app, prefs), song);
		assertEquals(0, fresh.getLyrics().resultCode);
		assertTrue(fresh.hasTimedLyrics());
		assertEquals(9800, fresh.getLyrics().getLines().get(2).getTime());
	}

	// ---------- helpers ----------

	private static Song song(String artist, String title) {
		Song song = new Song();
		song.artist = artist;
		song.title = title;
		song.album = "";
		song.available = true;
		return song;
	}

	/** The now-playing lyric view given the song, loading its lyrics from the cache. */
	private AnimatedLyricView showLyrics(final DataCacheManager cache, Song song) {
		final AnimatedLyricView view = new AnimatedLyricView(app, null);
		final boolean[] done = { false };
		view.attach(new SongSelectionListener() {
			@Override
			public void onSongSelected(Song selected, String lang) {
				cache.getLyricCache().getLyrics(selected, lang, new Callback<Lyric>() {
					@Override
					public void onResult(Lyric lyric) {
						view.setLyric(null, lyric);
					}

					@Override
					public void onError(NetworkDataError error, int reason) {
						view.setLyric(error, null);
					}

					@Override
					public void onFinished() {
						done[0] = true;
					}
				});
			}

			@Override
			public void onDismissed() {
			}
		}, prefs);
		view.setSong(song, prefs.getDefaultLanguageCode(), false);
		StandInTestSupport.await(() -> done[0]);
		return view;
	}

	/** The line the lyric view shows as the current one (its row has room for three lines). */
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

	private static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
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

	private static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	/** A cache callback that does nothing; a test overrides what it listens for. */
	static class Callback<T> implements CacheCallback<T> {
		@Override
		public void onStarted() {
		}

		@Override
		public void onError(NetworkDataError error, int reason) {
		}

		@Override
		public void onResult(T data) {
		}

		@Override
		public void onFinished() {
		}
	}

	/** Fetches as the full-screen lyrics do (FetchLyricsController), in the song's own language. */
	private static final class CacheLyricController extends AbsLyricViewController {
		private final DataCacheManager cache;

		CacheLyricController(DataCacheManager cache) {
			this.cache = cache;
		}

		@Override
		protected void refreshView() {
		}

		@Override
		protected void fetchLyric(AbsLyricViewController.FetchParams params) {
			cache.getLyricCache().getLyrics(params.getSong(), params.getKey(), new Callback<Lyric>() {
				@Override
				public void onResult(Lyric lyric) {
					onLyricResult(null, lyric);
				}

				@Override
				public void onError(NetworkDataError error, int reason) {
					onLyricResult(error, null);
				}
			});
		}

		@Override
		protected String getKey() {
			return "";
		}
	}

	/** Keeps what the sync hands over when the last line is timed (SyncFlowListener uploads it). */
	private static final class SyncListener implements LyricViewListener {
		private final List<AbsLyricViewController.SongLyric> synced;

		SyncListener(List<AbsLyricViewController.SongLyric> synced) {
			this.synced = synced;
		}

		@Override
		public void show() {
		}

		@Override
		public void setLyric(AbsLyricViewController.SongLyric lyrics) {
			synced.add(lyrics);
		}

		@Override
		public void scrollTo(int time) {
		}

		@Override
		public void hide() {
		}
	}
}
