package com.pelvazo.lyricplayer.android.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;

import com.pelvazo.common.media.MediaStoreQueries;
import com.pelvazo.common.media.MediaStoreUtils;
import com.pelvazo.standin.media.AudioFiles;
import com.pelvazo.standin.media.MediaStoreStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 3: a playlist is created, two songs are added in order, it is renamed and deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlaylistTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void createsFillsRenamesAndDeletesAPlaylist() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		MediaStoreStandIn.install(app, AudioFiles.library(tmp.getRoot()));
		Cursor songs = MediaStoreQueries.queryTracks(app, 0, 0, 0, null);
		songs.moveToLast();
		int third = songs.getInt(0);
		songs.moveToFirst();
		int first = songs.getInt(0);

		int playlist = MediaStoreUtils.createPlaylist(app, MediaStoreUtils.nextPlaylistName(app, "Playlist"));
		assertEquals("Playlist 1", MediaStoreUtils.getPlaylistName(app, playlist));
		MediaStoreUtils.addToPlaylist(app, new int[] { third }, playlist);
		MediaStoreUtils.addToPlaylist(app, new int[] { first }, playlist);

		Cursor members = new SongsCursorLoader(app, playlist, 0, 0).loadInBackground();
		assertEquals(2, members.getCount());
		members.moveToFirst();
		assertEquals("Third Rail", members.getString(members.getColumnIndexOrThrow("title")));
		members.moveToNext();
		assertEquals("First Light", members.getString(members.getColumnIndexOrThrow("title")));

		MediaStoreUtils.renamePlaylist(app, "Road trip", playlist);
		Cursor playlists = new PlaylistCursorLoader(app).loadInBackground();
		assertEquals(1, playlists.getCount());
		playlists.moveToFirst();
		assertEquals("Road trip", playlists.getString(playlists.getColumnIndexOrThrow("name")));

		assertEquals(1, MediaStoreUtils.deletePlaylist(app, playlist));
		assertNull(MediaStoreUtils.getPlaylistName(app, playlist));
		assertEquals(0, MediaStoreQueries.countPlaylists(app));
	}
}
