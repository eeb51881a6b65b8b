package com.pelvazo.lyricplayer.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.pelvazo.common.media.MPDStatus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 1: a song from the library plays; now playing has its title, artist, album art (from the
 * file's tags) and elapsed time; pause, resume, seek, next and previous.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void playsAnAlbumWithTheControls() throws Exception {
		PlayerTestSupport p = new PlayerTestSupport();
		p.library(tmp.getRoot());
		p.connect();

		// the album "Morning", in track order, from its first song (what the library's album page asks)
		p.service().addToQueue(0, p.albumId("First Light"), 0, false, null, 0, 0);
		p.idle(300);
		MPDStatus s = p.status();
		assertEquals(MPDStatus.STATUS.PLAYING, s.status);
		assertEquals("First Light", s.title);
		assertEquals("Alpha Band", s.artist);
		assertEquals(1045, s.totalTime, 30);
		int elapsed = p.service().getPlayTime();
		assertTrue("elapsed " + elapsed, elapsed >= 200 && elapsed <= 500);

		// the album art from the file's tags, fetched for the notification and the widget
		assertNotNull(PelvaZoMPD.getPlaybackData(s.toSong()));
		assertNotNull(PelvaZoMPD.getPlaybackData(s.toSong()).art);

		p.service().pause();
		p.idle(300);
		assertEquals(MPDStatus.STATUS.PAUSED, p.status().status);
		int paused = p.service().getPlayTime();
		p.idle(300);
		assertEquals(paused, p.service().getPlayTime());

		p.service().pause();
		p.idle(100);
		assertEquals(MPDStatus.STATUS.PLAYING, p.status().status);

		p.service().seekTo(800);
		p.idle(0);
		assertTrue(p.service().getPlayTime() >= 800);

		p.service().playNext();
		p.idle(300);
		assertEquals("Second Wind", p.status().title);
		assertEquals(MPDStatus.STATUS.PLAYING, p.status().status);

		p.service().playPrevious();
		p.idle(300);
		assertEquals("First Light", p.status().title);
	}

	@Test
	public void aRemoteClientsPlayResumesThePausedSong() throws Exception {
		PlayerTestSupport p = new PlayerTestSupport();
		p.library(tmp.getRoot());
		p.connect();
		p.service().addToQueue(0, p.albumId("First Light"), 0, false, null, 0, 0);
		p.idle(300);
		p.service().pause();
		p.idle(300);
		assertEquals(MPDStatus.STATUS.PAUSED, p.status().status);

		// a remote client (com.android.music.IMediaPlaybackService) binds the playback service and plays
		MediaPlaybackService mps = Robolectric.setupService(MediaPlaybackService.class);
		com.android.music.IMediaPlaybackService remote = com.android.music.IMediaPlaybackService.Stub
				.asInterface(mps.onBind(new Intent(p.app, MediaPlaybackService.class)));
		p.idle(0);
		assertTrue(remote.isConnected());
		remote.play();
		p.idle(300);
		assertEquals(MPDStatus.STATUS.PLAYING, p.status().status);
		assertEquals("First Light", p.status().title);
	}
}
