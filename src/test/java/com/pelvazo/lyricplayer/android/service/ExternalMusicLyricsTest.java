package com.pelvazo.lyricplayer.android.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;

import com.pelvazo.lyricplayer.resources.StringResources;
import com.pelvazo.standin.api.ApiStandIn;
import com.pelvazo.standin.api.StandInTestSupport;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Lyrics for a song another player announces: its meta-changed broadcast reaches
 * ExternalMusicReceiver, which starts ExternalMusicService; the service loads the lyrics from the
 * API stand-in and shows the "lyrics available" notification, which opens the song's lyrics.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalMusicLyricsTest {

	@Before
	public void setUp() throws Exception {
		ApiStandIn.start();
		ApiStandIn.reset();
		// the app starts with no player service of its own; one an earlier test class left playing
		// would still answer PelvaZoMPD.isPlaying() through its static reference
		Field instance = PelvaZoMPD.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void anotherPlayersSongBringsItsLyricsIntoTheNotification() {
		Application app = RuntimeEnvironment.getApplication();
		// the other player is playing
		shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);

		Intent meta = new Intent("com.android.music.metachanged");
		meta.putExtra("artist", "The Velvet Ferns");
		meta.putExtra("album", "Harbour Lights");
		meta.putExtra("track", "Lanterns on the Quay");
		app.sendBroadcast(meta);
		shadowOf(Looper.getMainLooper()).idle();

		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(ExternalMusicService.class.getName(), start.getComponent().getClassName());
		Robolectric.buildService(ExternalMusicService.class, start).create().startCommand(0, 1);

		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		StandInTestSupport.await(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
		Notification shown = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals(app.getString(StringResources.lyrics_available), shadowOf(shown).getContentTitle().toString());
		assertEquals("Lanterns on the Quay by The Velvet Ferns", shadowOf(shown).getContentText().toString());

		Uri lyrics = shadowOf(shown.contentIntent).getSavedIntent().getData();
		assertEquals("lyrics", lyrics.getHost());
		assertEquals("The Velvet Ferns", lyrics.getQueryParameter("artist"));
		assertEquals("Lanterns on the Quay", lyrics.getQueryParameter("title"));
	}
}
