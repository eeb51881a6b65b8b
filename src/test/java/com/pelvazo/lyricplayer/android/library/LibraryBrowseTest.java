package com.pelvazo.lyricplayer.android.library;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import com.pelvazo.standin.media.AudioFiles;
import com.pelvazo.standin.media.MediaStoreStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 1: the library lists artists, albums and songs of the device; an album opens to its songs in track order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LibraryBrowseTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static String column(Cursor c, String name) {
		return c.getString(c.getColumnIndexOrThrow(name));
	}

	@Test
	public void browsesArtistsAlbumsSongsAndOpensAnAlbum() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		MediaStoreStandIn.install(app, AudioFiles.library(tmp.getRoot()));

		Cursor artists = new ArtistCursorLoader(app).loadInBackground();
		assertEquals(2, artists.getCount());
		artists.moveToFirst();
		assertEquals("Alpha Band", column(artists, "artist"));
		assertEquals(2, artists.getInt(artists.getColumnIndexOrThrow("number_of_tracks")));

		Cursor albums = new AlbumCursorLoader(app, 0).loadInBackground();
		assertEquals(2, albums.getCount());
		albums.moveToLast();
		assertEquals("Morning", column(albums, "album"));
		int morning = albums.getInt(albums.getColumnIndexOrThrow("_id"));

		Cursor songs = new SongsCursorLoader(app, 0, 0, 0).loadInBackground();
		assertEquals(3, songs.getCount());
		songs.moveToLast();
		assertEquals("Third Rail", column(songs, "title"));

		Cursor album = new SongsCursorLoader(app, 0, morning, 0).loadInBackground();
		assertEquals(2, album.getCount());
		album.moveToFirst();
		assertEquals("First Light", column(album, "title"));
		album.moveToNext();
		assertEquals("Second Wind", column(album, "title"));
	}
}
