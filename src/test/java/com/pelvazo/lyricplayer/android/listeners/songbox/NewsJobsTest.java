package com.pelvazo.lyricplayer.android.listeners.songbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.model.NewsFeedResponse;
import com.pelvazo.common.twapi.model.NewsNotifierResponse;
import com.pelvazo.common.twapi.request.NewsNotifierRequest;
import com.pelvazo.lyricplayer.android.cache.CacheCallback;
import com.pelvazo.lyricplayer.android.cache.DataCacheManager;
import com.pelvazo.lyricplayer.android.listeners.StandInClient;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;
import com.pelvazo.standin.api.ApiStandIn;
import com.pelvazo.standin.api.StandInTestSupport;
import com.pelvazo.standin.api.Store;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 2 of the news, through the classes under the news screen and its notifier, logged in on the
 * stand-in: the news feed (NewsCache, as NewsActivity loads it) lists what happened to the user; the
 * notifier's request (NewsNotifierRequest, as NewsNotifierTask polls) tells of the new events only,
 * and leaves out the kinds switched off in the push settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsJobsTest {

	private PelvaZoProtocol api;
	private DataCacheManager caches;
	private Store store;

	@Before
	public void setUp() {
		api = StandInClient.start();
		store = ApiStandIn.store();
		StandInClient.logIn(api, "mira.holt@example.com", "moonlit42");
		Application app = RuntimeEnvironment.getApplication();
		caches = new DataCacheManager(api, app, new PreferenceTools(app));
	}

	@Test
	public void newsFeedListsEventsAboutTheUser() {
		List<NewsFeedResponse.Base> news = loadNews();
		// Toby followed Mira, commented on and liked her share h2
		assertEquals(3, news.size());
		assertTrue(news.get(0) instanceof NewsFeedResponse.Fan);
		assertEquals("tobywren started following you", news.get(0).text);
		assertEquals(StandInClient.TOBY, ((NewsFeedResponse.Fan) news.get(0)).users.get(0).id);
		assertEquals("tobywren", ((NewsFeedResponse.Fan) news.get(0)).users.get(0).name);
		assertTrue(news.get(1) instanceof NewsFeedResponse.Comment);
		assertEquals("Great pick, the synths on this one!", news.get(1).subtitle);
		assertEquals("h2", news.get(1).type);
		assertTrue(news.get(2) instanceof NewsFeedResponse.Like);

		// a new follower and a like of her comment's song come first
		Store.User nell = store.createUser("nell.ash@example.com", "secret1");
		store.profiles().addFollow(nell.uuid, StandInClient.MIRA);
		store.social().like("h1", StandInClient.TOBY, true);
		news = loadNews();
		assertEquals(5, news.size());
		List<String> kinds = new ArrayList<String>();
		for (NewsFeedResponse.Base base : news.subList(0, 2)) {
			kinds.add(base.getClass().getSimpleName() + " " + base.text);
		}
		assertTrue(kinds.toString(), kinds.contains("Fan " + nell.handle + " started following you"));
		assertTrue(kinds.toString(), kinds.contains("Like tobywren liked Lanterns on the Quay"));
	}

	@Test
	public void notifierTellsOfNewEventsOnlyAndKeepsToThePushSettings() throws Exception {
		assertTrue(poll().getItems().isEmpty());

		Store.User nell = store.createUser("nell.ash@example.com", "secret1");
		store.profiles().addFollow(nell.uuid, StandInClient.MIRA);
		store.social().like("h1", StandInClient.TOBY, true);
		NewsNotifierResponse response = poll();
		assertEquals(StandInClient.MIRA, response.getCursor());
		assertEquals(2, response.getItems().size());
		assertEquals(2, response.getTotalCount());
		NewsNotifierResponse.Item like = item(response, NewsNotifierResponse.Item.Type.LIKES);
		assertEquals("tobywren liked Lanterns on the Quay", like.getTitle());
		assertEquals("pelvazo://songbox?twobble=h1", like.getImageUrl());
		assertNotNull(item(response, NewsNotifierResponse.Item.Type.FANS));
		assertTrue(response.getCount() > 0); // minutes to the next poll

		// likes switched off: only the follower
		store.feeds().setPushSetting(StandInClient.MIRA, "likes", false);
		response = poll();
		assertEquals(1, response.getItems().size());
		assertEquals(NewsNotifierResponse.Item.Type.FANS, response.getItems().get(0).getType());

		// once the news are seen, nothing is new
		loadNews();
		assertTrue(poll().getItems().isEmpty());
	}

	private NewsNotifierResponse.Item item(NewsNotifierResponse response, NewsNotifierResponse.Item.Type type) {
		for (NewsNotifierResponse.Item item : response.getItems()) {
			if (item.getType() == type) {
				return item;
			}
		}
		return null;
	}

	/** Polls as NewsNotifierTask does. */
	private NewsNotifierResponse poll() throws Exception {
		return new NewsNotifierRequest(api).fetchNews();
	}

	/** Loads the first page of the news, as the news screen's refresh does. */
	private List<NewsFeedResponse.Base> loadNews() {
		final List<List<NewsFeedResponse.Base>> result = new ArrayList<List<NewsFeedResponse.Base>>();
		final boolean[] done = new boolean[1];
		caches.getCacheManager().getNewsCache().requestNews(new CacheCallback<ArrayList<NewsFeedResponse.Base>>() {
			@Override
			public void onStarted() {
			}

			@Override
			public void onResult(ArrayList<NewsFeedResponse.Base> items) {
				result.add(items);
			}

			@Override
			public void onError(NetworkDataError error, int code) {
				throw new AssertionError("news failed: " + error);
			}

			@Override
			public void onFinished() {
				done[0] = true;
			}
		}, 0, true);
		StandInTestSupport.await(() -> done[0]);
		return result.get(result.size() - 1);
	}
}
