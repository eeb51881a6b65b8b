package com.pelvazo.lyricplayer.android.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvazo.common.http.HttpUtils;
import com.pelvazo.common.model.Song;
import com.pelvazo.common.twapi.model.ModuleData;
import com.pelvazo.common.twapi.model.ModuleDataList;
import com.pelvazo.lyricplayer.android.LyricPlayerLib;
import com.pelvazo.standin.api.ApiStandIn;
import com.pelvazo.standin.api.StandInTestSupport;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The pages of now playing come from the server, as the pager asks for them (the song match
 * cache): the lyrics, selected, the equalizer and the artist's web page.
 */
@RunWith(RobolectricTestRunner.class)
public class NowPlayingModulesTest {

	@Test
	public void serverGivesThePagesWithTheArtistsWebPage() throws Exception {
		ApiStandIn.start();
		ApiStandIn.reset();
		LyricPlayerLib app = (LyricPlayerLib) RuntimeEnvironment.getApplication();
		Song song = new Song();
		song.artist = "Orla Finch";
		song.title = "Midnight Arithmetic";
		// The anonymous callback can only capture effectively final locals, so the answer goes
		// into this array's single slot rather than a plain variable.
		final ModuleDataList[] got = new ModuleDataList[1];
		app.requireDataCache().getCacheManager().getPlaylistCache().requestMatch(song, 0, new LyricsJobsTest.Callback<ModuleDataList>() {
			@Override
			public void onResult(ModuleDataList data) {
				got[0] = data;
			}
		});
		// Every read of got[0] below depends on this wait having seen the callback run.
		StandInTestSupport.await(() -> got[0] != null);

		List<ModuleData> modules = got[0].getModules();
		assertEquals(0, got[0].getVersion());
		assertEquals(3, modules.size());
		assertTrue(modules.get(0).isLocal() && modules.get(0).isViewLyrics());
		assertTrue(modules.get(1).isLocal() && modules.get(1).isEqualizer());
		assertTrue(modules.get(2).isWebview());
		// The web module's action is used as a URL and fetched with the API client's user agent,
		// and the whole body is read as UTF-8.
		InputStream in = HttpUtils.openStream(modules.get(2).getAction(), app.getApiClient().getUserAgent());
		String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		in.close();
		assertTrue(page, page.contains("<h1>Orla Finch</h1>") && page.contains("Midnight Arithmetic (Counting Sheep, 2020)"));
	}
}
