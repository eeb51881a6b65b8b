/*
 * Exercises the store preview flow against ApiStandIn: previewSong on the main activity's store
 * manager opens a MediaStorePreviewActivity dialog fragment. That fragment must reach its playing
 * state with the matched song's id, show title, artist and progress, and size its slider to the 30
 * s the shadow media player reports. The clip is read back over HTTP from the player's URL and
 * checked by frame count. The previews history table must hold the song, and the positive button
 * must start an activity with the store's search action and a title-plus-artist query. A second
 * test feeds SongSearchTask a fixed two-song result and checks it orders by title.
 */
package com.pelvazo.lyricplayer.android.common.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.pelvazo.common.lookup.LookupIntentProvider;
import com.pelvazo.common.lookup.LookupTarget;
import com.pelvazo.common.lookup.SongLookup;
import com.pelvazo.common.model.Song;
import com.pelvazo.common.model.SongInfo;
import com.pelvazo.lyricplayer.android.LyricPlayerLib;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.db.PreviewHistoryDb;
import com.pelvazo.lyricplayer.android.common.db.StoredHistoryEntry;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.standin.api.ApiStandIn;
import com.pelvazo.standin.api.StandInTestSupport;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The store job on the app's screens, 7digital's catalogue from the stand-in: a song not in the
 * library is looked up in the store from its page's preview (StoreLauncher), the match's 30-second
 * clip plays in the preview dialog through the local relay and goes in the previews history; the
 * dialog's buy button hands the song on to the 7digital app's search.
 */
@RunWith(RobolectricTestRunner.class)
public class StorePreviewTest {

	private LyricPlayerLib app;
	private MainTabbedActivity main;

	@Before
	public void setUp() {
		ApiStandIn.start();
		ApiStandIn.reset();
		app = (LyricPlayerLib) RuntimeEnvironment.getApplication();
		app.getPreferences().markOnboardingShown();
		// the media player takes the clip as 30 seconds long
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
		main = Robolectric.buildActivity(MainTabbedActivity.class).setup().get();
		StandInTestSupport.idle();
	}

	@Test
	public void songSearchedInTheStorePlaysItsPreviewAndBuyHandsItOnToTheStore() throws Exception {
		Song song = new Song();
		song.artist = "The Velvet Ferns";
		song.title = "Lanterns on the Quay";
		song.album = "Harbour Lights";
		main.getStoreSyncManager().previewSong(song, null);
		StandInTestSupport.await(() -> main.getViewPagerManager().getDialogFragment() instanceof MediaStorePreviewActivity);
		final MediaStorePreviewActivity preview = (MediaStorePreviewActivity) main.getViewPagerManager().getDialogFragment();
		// found in the store, its clip playing
		StandInTestSupport.await(() -> preview.state.getStateCode() == 6);
		assertEquals("7700101", preview.state.getSongInfo().codec);
		View content = preview.getDialog().findViewById(IdRes.text1).getRootView();
		assertEquals("Lanterns on the Quay", ((TextView) content.findViewById(IdRes.text1)).getText().toString());
		assertEquals("The Velvet Ferns", ((TextView) content.findViewById(IdRes.text2)).getText().toString());
		assertEquals(View.VISIBLE, content.findViewById(IdRes.progress).getVisibility());
		assertEquals(30000L, preview.progressSlider.getMax());

		// what the player reads through the relay: 30 seconds of audio frames
		byte[] clip = read(preview.previewPlayer.getUrl());
		assertTrue(preview.previewPlayer.getUrl(), preview.previewPlayer.getUrl().startsWith("http://127.0.0.1:"));
		// The byte count is split into 417-byte frames, and frames times 1152 over 44100 must
		// truncate to 30, so the clip holds between 1149 and 1186 whole frames; for example 1149
		// frames give 1323648 / 44100 = 30.
		int frames = clip.length / 417;
		assertEquals(30, frames * 1152 / 44100);
		assertEquals((byte) 0xff, clip[0]);

		// the previews history keeps it
		Cursor c = PreviewHistoryDb.getHelper(app).getReadableDatabase().rawQuery("SELECT * FROM preview_history", null);
		// Only the first row is checked, so this relies on the preview being the first entry in
		// this test's fresh application.
		assertTrue(c.moveToFirst());
		StoredHistoryEntry entry = PreviewHistoryDb.readEntry(c);
		c.close();
		assertEquals("7700101", entry.songId);
		assertEquals("Lanterns on the Quay", entry.song);
		assertEquals("The Velvet Ferns", entry.artist);

		// buy: the 7digital app's search for the song
		((AlertDialog) preview.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StandInTestSupport.idle();
		// getNextStartedActivity takes the oldest intent the shadow recorded, so an activity
		// started earlier in the test would be returned first.
		Intent buy = shadowOf(main).getNextStartedActivity();
		assertNotNull(buy);
		assertEquals("uk.co.sevendigital.android.intent.action.SEARCH", buy.getAction());
		// The query is the title, a space, then the artist.
		assertEquals("Lanterns on the Quay The Velvet Ferns", buy.getStringExtra(SearchManager.QUERY));
	}

	/**
	 * Copies the stream until read returns -1; try-with-resources closes it even when a read
	 * throws.
	 */
	private static byte[] read(String url) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = new URL(url).openStream()) {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) >= 0) {
				out.write(buf, 0, n);
			}
		}
		return out.toByteArray();
	}

	@Test
	public void storeSearchResultsAreOrderedByTitle() throws Exception {
		final List<SongInfo> found = new ArrayList<SongInfo>();
		found.add(songInfo("Tidewater", "The Velvet Ferns", "Acoustic Sessions"));
		found.add(songInfo("Paper Kites", "The Velvet Ferns", "Harbour Lights"));
		// A LookupIntentProvider whose lookup returns the same fixed list for any search,
		// Tidewater before Paper Kites, so the reversed order asserted below comes from
		// SongSearchTask.
		LookupIntentProvider store = new LookupIntentProvider() {
			public SongLookup getLookup() {
				return new SongLookup() {
					public List<SongInfo> searchSongs(String artistName, String songTitle, String albumName) {
						return found;
					}
					public SongInfo findSong(String trackUrl) {
						return null;
					}
				};
			}
			public Intent createIntent(LookupTarget lookupTarget) {
				return null;
			}
			public String getName() {
				return "7digital";
			}
		};
		// the artist's songs, as the preview asks for them (artist first)
		List<SongInfo> results = new SongSearchTask(app, main.getStoreHelper(), store)
				.searchList(new SongSearchRequest(null, "The Velvet Ferns", null, null));
		// Paper Kites sorts before Tidewater by title, though the lookup returned it second.
		assertEquals("Paper Kites", results.get(0).title);
		assertEquals("Tidewater", results.get(1).title);
	}

	private static SongInfo songInfo(String title, String artist, String album) {
		SongInfo info = new SongInfo();
		info.title = title;
		info.artist = artist;
		info.album = album;
		return info;
	}
}
