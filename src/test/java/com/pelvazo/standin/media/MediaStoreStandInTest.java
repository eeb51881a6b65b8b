package com.pelvazo.standin.media;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The media-store stand-in answers MediaStore's URIs from a scanned folder and follows the app's writes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediaStoreStandInTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void scansAndFollowsWrites() throws Exception {
		MediaStoreStandIn.install(RuntimeEnvironment.getApplication(), AudioFiles.library(tmp.getRoot()));
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();

		Cursor c = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "_id", "title", "artist", "album", "duration" },
				null, null, "title");
		assertEquals(3, c.getCount());
		// the post screen's song picker sorts with the device's LOCALIZED collation
		Cursor picker = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "_id", "title" },
				"UPPER(title) LIKE ? OR UPPER(artist) LIKE ?", new String[] { "%RAIL%", "%RAIL%" }, "title COLLATE LOCALIZED ASC");
		assertEquals(1, picker.getCount());
		picker.close();
		c.moveToFirst();
		assertEquals("First Light", c.getString(1));
		assertEquals("Alpha Band", c.getString(2));
		assertEquals(1045, c.getInt(4), 30);
		int songId = c.getInt(0);
		c.close();

		c = cr.query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, null, null, null, "artist");
		assertEquals(2, c.getCount());
		c.moveToFirst();
		assertEquals(2, c.getInt(c.getColumnIndexOrThrow(MediaStore.Audio.Artists.NUMBER_OF_TRACKS)));
		int artistId = c.getInt(0);
		c.close();

		c = cr.query(MediaStore.Audio.Artists.Albums.getContentUri("external", artistId), null, null, null, null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("Morning", c.getString(c.getColumnIndexOrThrow("album")));
		assertEquals(2, c.getInt(c.getColumnIndexOrThrow(MediaStore.Audio.Albums.NUMBER_OF_SONGS_FOR_ARTIST)));
		c.close();

		ContentValues v = new ContentValues();
		v.put("name", "Mix");
		Uri pl = cr.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, v);
		Uri members = MediaStore.Audio.Playlists.Members.getContentUri("external", Long.parseLong(pl.getLastPathSegment()));
		v = new ContentValues();
		v.put("audio_id", songId);
		v.put("play_order", 0);
		cr.insert(members, v);
		c = cr.query(members, new String[] { "audio_id as _id", "title", "audio_playlists_map._id as row_id" }, "title != ''", null, "play_order");
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("First Light", c.getString(1));
		c.close();

		assertEquals(1, cr.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id = " + songId, null));
		c = cr.query(members, new String[] { "count(*)" }, null, null, null);
		c.moveToFirst();
		assertEquals(0, c.getInt(0));
		c.close();
	}
}
