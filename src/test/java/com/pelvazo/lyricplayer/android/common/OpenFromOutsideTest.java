package com.pelvazo.lyricplayer.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import com.pelvazo.common.media.MediaStoreUtils;
import com.pelvazo.common.model.Song;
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
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.List;

/** Job 6: an audio file or content URI opened from outside resolves to its song; a .pls playlist to its songs and streams. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OpenFromOutsideTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void opensAFileAContentUriAndAPlaylist() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		File music = AudioFiles.library(tmp.newFolder("music"));
		MediaStoreStandIn.install(app, music);
		File one = new File(music, "one.mp3");

		List<Song> songs = MediaStoreUtils.getSongsFromIntent(app,
				new Intent(Intent.ACTION_VIEW).setDataAndType(android.net.Uri.fromFile(one), "audio/mpeg"));
		assertEquals(1, songs.size());
		assertEquals("First Light", songs.get(0).title);
		assertEquals(one.getPath(), songs.get(0).path);

		int id = songs.get(0).songId;
		songs = MediaStoreUtils.getSongsFromIntent(app, new Intent(Intent.ACTION_VIEW)
				.setDataAndType(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id), "vnd.android.cursor.dir/audio"));
		assertEquals(1, songs.size());
		assertEquals(id, songs.get(0).songId);

		File pls = tmp.newFile("list.pls");
		try (FileWriter w = new FileWriter(pls)) {
			w.write("[playlist]\nNumberOfEntries=2\nFile1=" + new File(music, "two.mp3").getPath()
					+ "\nTitle1=Second Wind\nLength1=2\nFile2=http://radio.example/stream\nTitle2=Radio\nLength2=-1\nVersion=2\n");
		}
		Song[] list = new PlsParser().parse(new FileInputStream(pls));
		assertEquals(2, list.length);
		assertEquals(new File(music, "two.mp3").getPath(), list[0].path);
		assertEquals("Second Wind", list[0].title);
		assertEquals(2000, list[0].duration);
		assertTrue(Song.hasStreamedFlag(list[1].flags));
	}
}
