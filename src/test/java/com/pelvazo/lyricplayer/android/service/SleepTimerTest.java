/*
 * Checks the sleep timer against a playing player by driving Robolectric's shadowed alarm manager
 * directly. A timer that is started and then cancelled must not stop playback even when every
 * remaining alarm is fired. A 15-minute timer must schedule its alarm at that time, and firing it
 * must stop playback and clear the active flag.
 */
package com.pelvazo.lyricplayer.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.common.media.PlayerRepeatMode;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;
import com.pelvazo.lyricplayer.android.preferences.SleepTimerHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Job 5: the sleep timer (what the sleep timer dialog sets) stops playback when it fires; a
 * cancelled timer leaves the music playing.
 */
@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void firedTimerStopsAndCancelledTimerKeepsPlaying() throws Exception {
		PlayerTestSupport p = new PlayerTestSupport();
		p.library(tmp.getRoot());
		p.connect();
		p.service().moveIds(new int[] { p.songId("Third Rail") }, 0);
		// Repeat one keeps the single short song playing through every idle, so only the timer can
		// stop it.
		p.service().setRepeatMode(PlayerRepeatMode.ONE_MEDIA);
		p.idle(300);
		assertEquals(MPDStatus.STATUS.PLAYING, p.status().status);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) p.app.getSystemService(Context.ALARM_SERVICE));

		// cancelled: even when its time comes nothing stops, the music plays on
		SleepTimerHelper.startSleepTimer(p.app, 30);
		assertTrue(new PreferenceTools(p.app).isSleepActive());
		SleepTimerHelper.cancelSleepTimer(p.app);
		assertFalse(new PreferenceTools(p.app).isSleepActive());
		// Fires whatever is still scheduled; exceptions from firing are ignored, because the test
		// only checks that playback continues.
		for (ShadowAlarmManager.ScheduledAlarm left : alarms.getScheduledAlarms()) {
			try {
				alarms.fireAlarm(left);
			} catch (RuntimeException cancelled) {
			}
		}
		p.idle(500);
		assertEquals(MPDStatus.STATUS.PLAYING, p.status().status);

		// set for 15 minutes; when it goes off, playback stops
		long now = System.currentTimeMillis();
		SleepTimerHelper.startSleepTimer(p.app, 15);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertNotNull(alarm);
		// 15 × 60000 = 900000 ms after the time taken just before the call, with 1000 ms of slack
		// for the call itself.
		assertEquals(now + 15 * 60000L, alarm.getTriggerAtMs(), 1000);
		alarms.fireAlarm(alarm);
		// The idle delivers the command the alarm started to the player service.
		p.idle(100);
		assertEquals(MPDStatus.STATUS.STOPPED, p.status().status);
		assertFalse(new PreferenceTools(p.app).isSleepActive());
	}
}
