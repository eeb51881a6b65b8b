package com.pelvazo.lyricplayer.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.common.media.PlayerRepeatMode;
import com.pelvazo.common.model.SongsPlayQueueInfo;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.LyricPlayerLib;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Job 2: repeat off, all and one, and shuffle, change what plays next as they say; the queue, its
 * order and both settings survive a restart of the player service.
 */
@RunWith(RobolectricTestRunner.class)
public class ShuffleRepeatTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void repeatAndShuffleOrderTheQueueAndSurviveARestart() throws Exception {
		PlayerTestSupport p = new PlayerTestSupport();
		p.library(tmp.getRoot());
		p.connect();
		int[] ids = { p.songId("First Light"), p.songId("Second Wind"), p.songId("Third Rail") };

		// repeat one: the song plays again when it ends
		p.service().moveIds(ids, 0);
		p.idle(200);
		p.service().setRepeatMode(PlayerRepeatMode.ONE_MEDIA);
		p.idle(1100);
		assertEquals("First Light", p.status().title);
		assertEquals(MPDStatus.STATUS.PLAYING, p.status().status);

		// repeat all: after the last song the first one
		p.service().setRepeatMode(PlayerRepeatMode.PLAYLIST);
		p.service().playNext();
		p.service().playNext();
		p.idle(200);
		assertEquals("Third Rail", p.status().title);
		p.idle(2200);
		assertEquals("First Light", p.status().title);
		assertEquals(MPDStatus.STATUS.PLAYING, p.status().status);

		// repeat off: after the last song playback stops
		p.service().setRepeatMode(PlayerRepeatMode.NONE);
		p.service().playNext();
		p.service().playNext();
		p.idle(2300);
		assertEquals(MPDStatus.STATUS.STOPPED, p.status().status);

		// shuffle: the playing song leads, the others follow in some order
		p.service().moveIds(ids, 1);
		p.idle(200);
		assertEquals("Second Wind", p.status().title);
		// the app hears of the change (its controls read the mode again)
		final int[] modeChanges = { 0 };
		p.manager.addStatusListener(new com.pelvazo.lyricplayer.android.activity.PlayerListener() {
			public void onStatusChanged(MPDStatus status) { }
			public void onModeChanged() { modeChanges[0]++; }
			public void onFullUpdate(MPDStatus status) { }
		});
		p.service().setShuffle(true);
		p.idle(0);
		assertTrue(p.service().isRandom());
		assertTrue(modeChanges[0] > 0);
		SongsPlayQueueInfo queue = p.service().getQueueInfo();
		int[] order = queue.getSongIds();
		assertEquals(ids[1], order[queue.getCurrentIndex()]);
		int[] sorted = order.clone();
		Arrays.sort(sorted);
		int[] expected = ids.clone();
		Arrays.sort(expected);
		assertTrue(Arrays.equals(expected, sorted));

		// restart: the device shuts down, the service comes back with the same queue and settings
		p.service().setRepeatMode(PlayerRepeatMode.PLAYLIST);
		p.service().pause();
		p.idle(100);
		p.app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
		p.idle(0);
		p.manager.disconnect();
		p.player.destroy();
		p.connect();
		assertEquals(PlayerRepeatMode.PLAYLIST, p.service().getRepeatMode());
		assertTrue(p.service().isRandom());
		assertEquals("Second Wind", p.status().title);
		SongsPlayQueueInfo restored = p.service().getQueueInfo();
		assertTrue(Arrays.equals(order, restored.getSongIds()));
		p.service().pause();
		p.idle(200);
		assertEquals(MPDStatus.STATUS.PLAYING, p.status().status);
		assertEquals("Second Wind", p.status().title);
		assertFalse(p.service().getPlayTime() < 0);

		// shuffle and repeat all on two songs: past the last one the other song plays, not the same again
		p.service().moveIds(new int[] { ids[0], ids[1] }, 0);
		p.idle(200);
		p.service().playNext();
		p.idle(200);
		assertEquals("Second Wind", p.status().title);
		p.service().playNext();
		p.idle(200);
		assertEquals("First Light", p.status().title);
	}

	/** Now playing's shuffle and repeat tapped a second of the app's clock apart: both take. */
	@Test
	public void shuffleThenRepeatTappedASecondApartBothTake() throws Exception {
		PlayerTestSupport p = new PlayerTestSupport();
		p.library(tmp.getRoot());
		((LyricPlayerLib) p.app).getPreferences().markOnboardingShown();
		p.startPlayer();
		MainTabbedActivity activity = Robolectric.buildActivity(MainTabbedActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		p.idle(500);
		activity.createPlayerController().playTracks(0, p.albumId("Third Rail"), 0, false, null, 0, 0);
		activity.createPlayerController().showPlayer();
		p.idle(500);
		IPlayerService service = activity.getPlaybackHelper().getService();
		boolean shuffle = service.isRandom();
		PlayerRepeatMode repeat = service.getRepeatMode();
		View controls = activity.getViewPagerManager().getAdditionalFragment().getView();
		controls.findViewById(R.id.shuffle).performClick();
		p.idle(1000);
		controls.findViewById(R.id.repeat).performClick();
		p.idle(1000);
		assertEquals(!shuffle, service.isRandom());
		assertFalse(repeat == service.getRepeatMode());
	}
}
