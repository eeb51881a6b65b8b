package com.pelvazo.lyricplayer.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.audiofx.Equalizer;

import com.pelvazo.common.media.MPDController;
import com.pelvazo.common.media.PlayerEngine;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * Job 6 (equalizer): the player's equalizer has the device's bands and gain range; a band level
 * set (as the equalizer page's bars do) reaches the playing engine and is kept for the next start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceEqualizerShadow.class)
public class EqualizerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The equalizer on the session of the player's engine. */
	private static Equalizer engineEqualizer(PlayerTestSupport p) throws Exception {
		Field player = MPDController.class.getDeclaredField("player");
		player.setAccessible(true);
		Field equalizer = PlayerEngine.class.getDeclaredField("equalizer");
		equalizer.setAccessible(true);
		return (Equalizer) equalizer.get(player.get(p.player.get().controller));
	}

	@Test
	public void bandLevelsReachTheEngineAndAreKept() throws Exception {
		PlayerTestSupport p = new PlayerTestSupport();
		p.library(tmp.getRoot());
		p.connect();
		IPlayerService s = p.service();
		// the equalizer page reads: band count (getSongId), gain range (getIds), levels (getSongAt)
		assertTrue(s.isStreaming());
		int bands = s.getSongId();
		assertTrue(bands >= 5);
		int[] range = s.getIds();
		assertTrue(range[0] < 0 && range[1] > 0);

		s.moveIds(new int[] { p.songId("First Light") }, 0);
		p.idle(200);
		int level = range[1] / 2;
		s.setSingle(true);
		s.setItemRange(2, level);
		p.idle(0);
		assertEquals(level, s.getSongAt(2));
		Equalizer eq = engineEqualizer(p);
		assertTrue(eq.getEnabled());
		assertEquals(level, eq.getBandLevel((short) 2));
		assertEquals(level, new PreferenceTools(p.app).readBand(2));

		// a new engine (the next song) and a new player service start with the kept level
		s.playNext();
		p.manager.disconnect();
		p.player.destroy();
		p.connect();
		assertEquals(level, p.service().getSongAt(2));
		p.service().moveIds(new int[] { p.songId("Second Wind") }, 0);
		p.idle(200);
		assertEquals(level, engineEqualizer(p).getBandLevel((short) 2));
	}
}
