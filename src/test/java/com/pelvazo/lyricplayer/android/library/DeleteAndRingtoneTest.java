package com.pelvazo.lyricplayer.android.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.Settings;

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

import java.io.File;

/** Job 5: a song is deleted from storage (its file and media store row go) and a song is set as ringtone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeleteAndRingtoneTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void deletesASongAndSetsARingtone() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		MediaStoreStandIn.install(app, AudioFiles.library(tmp.getRoot()));
		Cursor songs = MediaStoreQueries.queryTracks(app, 0, 0, 0, null);
		songs.moveToFirst();
		int first = songs.getInt(0);
		File firstFile = new File(songs.getString(songs.getColumnIndexOrThrow("_data")));
		songs.moveToNext();
		int second = songs.getInt(0);
		songs.close();

		assertTrue(firstFile.exists());
		MediaStoreUtils.deleteSongs(app, new int[] { first });
		assertFalse(firstFile.exists());
		assertEquals(2, MediaStoreQueries.countSongs(app, 0, 0, 0));

		assertEquals("Second Wind", MediaStoreUtils.setAsRingtone(app, second));
		assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + second,
				Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
		Cursor song = MediaStoreQueries.querySongById(app, second);
		song.moveToFirst();
		assertEquals(1, song.getInt(song.getColumnIndexOrThrow("is_ringtone")));
	}
}
