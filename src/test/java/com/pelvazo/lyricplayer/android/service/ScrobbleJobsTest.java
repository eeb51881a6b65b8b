package com.pelvazo.lyricplayer.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.common.twapi.ScrobbleQueue;
import com.pelvazo.lyricplayer.android.LyricPlayerLib;
import com.pelvazo.lyricplayer.android.listeners.StandInClient;
import com.pelvazo.standin.api.ApiStandIn;
import com.pelvazo.standin.api.Social;
import com.pelvazo.standin.api.StandInTestSupport;
import com.pelvazo.standin.api.Store;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Scrobbling as the player does it, the play history on the API stand-in: a song played past its
 * half is queued in the scrobble queue and uploaded to setPlayHistory by the logged-in user, and
 * shows at the top of the user's history; the queue marks it sent. With last.fm scrobbling on, the
 * same moment starts the last.fm submission, whose log-in the (stand-in) last.fm refuses: the
 * app's failure path keeps it from submitting, and the play still goes to the app's own history.
 */
@RunWith(RobolectricTestRunner.class)
public class ScrobbleJobsTest {

	private LyricPlayerLib app;
	private Store store;

	@Before
	public void setUp() {
		ApiStandIn.start();
		ApiStandIn.reset();
		store = ApiStandIn.store();
		app = (LyricPlayerLib) RuntimeEnvironment.getApplication();
	}

	@Test
	public void playedSongIsQueuedUploadedAndShowsInTheUsersHistory() {
		StandInClient.logIn(app.getApiClient(), "mira.holt@example.com", "moonlit42");
		int before = store.social().plays(StandInClient.MIRA).size();
		PelvaZoMPD player = Robolectric.buildService(PelvaZoMPD.class).create().get();

		// Paper Kites (3:07), played for two minutes: past its half
		MPDStatus status = new MPDStatus();
		status.mode = MPDStatus.MODE.LOCAL;
		status.status = MPDStatus.STATUS.PLAYING;
		status.artist = "The Velvet Ferns";
		status.title = "Paper Kites";
		status.album = "Harbour Lights";
		status.totalTime = 187000;
		status.elapsedTime = 120000;
		status.sourceType = 1;
		player.scrobbleIfNeeded(status);

		StandInTestSupport.await(() -> store.social().plays(StandInClient.MIRA).size() == before + 1);
		List<Social.Play> plays = store.social().plays(StandInClient.MIRA);
		Social.Play newest = plays.get(0);
		assertEquals("Paper Kites", store.song(newest.songId).title);
		assertEquals("The Velvet Ferns", store.song(newest.songId).artist);
		assertEquals("", newest.source);

		// the queue has it as sent
		StandInTestSupport.await(() -> sentCount() == 1);
	}

	@Test
	public void withLastFmOnItsRefusedLogInIsTheAppsFailureAndThePlayStillGoesToTheHistory() throws Exception {
		app.getPreferences().setLastFmUsername("mira_listens");
		app.getPreferences().setLastFmPass("wrong-pass");
		app.getSharedPreferences("PelvaZoPrefsFile", android.content.Context.MODE_PRIVATE).edit()
				.putBoolean("last_fm_scrobble", true).commit();
		assertTrue(app.getPreferences().isLastFmScrobble());
		java.lang.reflect.Field scrobbler = com.pelvazo.common.media.ScrobbleThread.class.getDeclaredField("scrobbler");
		scrobbler.setAccessible(true);
		scrobbler.set(null, null);

		StandInClient.logIn(app.getApiClient(), "mira.holt@example.com", "moonlit42");
		int before = store.social().plays(StandInClient.MIRA).size();
		PelvaZoMPD player = Robolectric.buildService(PelvaZoMPD.class).create().get();
		MPDStatus status = new MPDStatus();
		status.mode = MPDStatus.MODE.LOCAL;
		status.status = MPDStatus.STATUS.PLAYING;
		status.artist = "Orla Finch";
		status.title = "Chalk Lines";
		status.totalTime = 150000;
		status.elapsedTime = 100000;
		status.sourceType = 1;
		player.scrobbleIfNeeded(status);

		// the last.fm session was asked for, and refused: no submission was accepted
		StandInTestSupport.await(() -> {
			try {
				return scrobbler.get(null) != null;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
		net.roarsoftware.lastfm.scrobble.Scrobbler lastFm = (net.roarsoftware.lastfm.scrobble.Scrobbler) scrobbler.get(null);
		assertEquals(net.roarsoftware.lastfm.scrobble.ResponseStatus.BADAUTH, lastFm.handshake("wrong-pass").getStatus());
		// the play is in the app's own history all the same
		StandInTestSupport.await(() -> store.social().plays(StandInClient.MIRA).size() == before + 1);
		assertEquals("Chalk Lines", store.song(store.social().plays(StandInClient.MIRA).get(0).songId).title);
	}

	private int sentCount() {
		SQLiteDatabase db = ScrobbleQueue.openDatabase(app, true);
		Cursor c = db.rawQuery("SELECT COUNT(*) FROM scrobbling WHERE status = 'sent'", null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		db.close();
		return n;
	}
}
