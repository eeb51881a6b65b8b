package com.pelvazo.lyricplayer.android.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelvazo.common.http.HttpUtils;
import com.pelvazo.common.media.MediaStoreQueries;
import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.common.twapi.model.SongboxPage;
import com.pelvazo.common.twapi.request.ActiveSongboxRequest;
import com.pelvazo.lyricplayer.android.listeners.songbox.SongboxListTask;
import com.pelvazo.lyricplayer.android.search.CatSearchRequest;
import com.pelvazo.lyricplayer.android.search.CatSearchResult;
import com.pelvazo.lyricplayer.android.search.CatSearchTask;
import com.pelvazo.standin.api.StandInTestSupport;
import com.pelvazo.standin.media.AudioFiles;
import com.pelvazo.standin.media.MediaStoreStandIn;

import java.util.Locale;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 2, through the classes under the results screen and the song page: a search result opens its
 * song page (the hashtag hit's history id, loaded as SongboxDetailsTask loads it) and its artist
 * page (the signed artist module URL CatSearchResultsActivity opens in the web view); the song page's
 * play finds the song in the library (MediaStoreQueries.findSongId, as the store launcher asks
 * before it plays).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SongPageTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private PelvaZoProtocol api;

	@Before
	public void setUp() {
		api = StandInClient.start();
	}

	@Test
	public void resultOpensSongPageAndArtistPageAndPlaysFromTheLibrary() throws Exception {
		CatSearchResult hashtags = search("insomnia", CatSearchRequest.Category.HASHTAGS);
		String historyId = hashtags.getHashtags().get(0).getHashtag();
		SongboxListItemInfo song = load(historyId);
		assertEquals("Midnight Arithmetic", song.getTitle());
		assertEquals("Orla Finch", song.getArtist());
		assertEquals("tobywren", song.getUser().getHandle());
		assertTrue(song.getLyrics().startsWith("One for the clock"));

		CatSearchResult artists = search("orla", CatSearchRequest.Category.ARTISTS);
		SignedRequest page = new SignedRequest(api.getUuid(), api.getApiKey(), api.getApiSecret(), ApiUrls.artistModuleUrl);
		page.addParam("artistId", artists.getArtists().get(0).getArtistId());
		page.addParam("platform", "android");
		page.addParam("lang", Locale.getDefault().getDisplayName());
		String html = HttpUtils.fetchString(page.buildSignedUrl(), api.getUserAgent());
		assertTrue(html, html.contains("<h1>Orla Finch</h1>"));
		assertTrue(html, html.contains("Midnight Arithmetic"));

		Application app = RuntimeEnvironment.getApplication();
		MediaStoreStandIn.install(app, tmp.getRoot());
		assertEquals(-1, MediaStoreQueries.findSongId(app, song.getTitle(), song.getArtist()));
		AudioFiles.mp3(tmp.getRoot(), "midnight.mp3", "Midnight Arithmetic", "Orla Finch", "Counting Sheep", 1, 40);
		MediaStoreStandIn.install(app, tmp.getRoot());
		assertTrue(MediaStoreQueries.findSongId(app, song.getTitle(), song.getArtist()) >= 0);
	}

	private CatSearchResult search(String query, CatSearchRequest.Category category) {
		CatSearchRequest.ParcelableRequest parcelled = new CatSearchRequest.ParcelableRequest();
		parcelled.setQuery(query);
		parcelled.getCategories().add(category);
		final Object[] result = new Object[1];
		new CatSearchTask(api) {
			@Override
			protected void onPostExecute(Object res) {
				result[0] = res;
			}
		}.execute(new CatSearchRequest[] { new CatSearchRequest(api, parcelled, RuntimeEnvironment.getApplication()) });
		StandInTestSupport.await(() -> result[0] != null);
		return (CatSearchResult) ((ApiResult<?>) result[0]).getData();
	}

	private SongboxListItemInfo load(String historyId) {
		final SongboxPage[] page = new SongboxPage[1];
		SongboxListTask task = new SongboxListTask(api, api.getUuid()) {
			@Override
			protected void onPostExecute(Object res) {
				page[0] = (SongboxPage) res;
			}
		};
		task.setQuery(historyId);
		task.setPageSize(50);
		task.execute(new ActiveSongboxRequest[] { new ActiveSongboxRequest(api, api.getUuid()) });
		StandInTestSupport.await(() -> page[0] != null);
		assertNotNull(page[0]);
		return page[0].getItems().get(0);
	}
}
