/*
 * Refreshes two home-screen feeds as a pull would, logged in on ApiStandIn, and checks the items
 * they load. refresh installs a DashboardFeedProvider that hands the feed the DataCacheManager
 * built in setUp, then waits for registerItem, which the feed calls when its load ends. Likes and
 * comments are added to the store first to set the popular order.
 */
package com.pelvazo.lyricplayer.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelvazo.common.http.HttpUtils;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.lyricplayer.android.cache.DataCacheManager;
import com.pelvazo.lyricplayer.android.listeners.StandInClient;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;
import com.pelvazo.standin.api.ApiStandIn;
import com.pelvazo.standin.api.StandInTestSupport;
import com.pelvazo.standin.api.Store;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 1 of the home screen, through the feeds of the pages the screens' test (FeedsScreensTest)
 * doesn't open (PopularDashboardFeed, PhotoStreamDashboardFeed, each refreshed as a pull does),
 * logged in on the stand-in: popular and photo stream fill.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DashboardFeedsTest {

	private PelvaZoProtocol api;
	private DataCacheManager caches;
	private Store store;

	@Before
	public void setUp() {
		api = StandInClient.start();
		store = ApiStandIn.store();
		StandInClient.logIn(api, "toby.wren@example.com", "paperkite7");
		Application app = RuntimeEnvironment.getApplication();
		// One cache manager per test, built on the logged-in client and the app's preferences;
		// every feed refreshed here reads through it.
		caches = new DataCacheManager(api, app, new PreferenceTools(app));
	}

	@Test
	public void popularAndPhotoStreamPagesFill() throws Exception {
		// the share with the most likes, comments and reshares first
		store.social().like("h3", StandInClient.TOBY, true);
		store.social().comment("h3", StandInClient.TOBY, "Night shift anthem");
		List<SongboxListItemInfo> popular = refresh(new PopularDashboardFeed(8));
		assertEquals(ids("h3", "h2"), ids(popular));
		assertEquals("Midnight Arithmetic", popular.get(0).getTitle());
		assertEquals(2, popular.get(0).getLikeCount());
		assertTrue(popular.get(0).isLiked());

		List<SongboxListItemInfo> photos = refresh(new PhotoStreamDashboardFeed(8));
		assertEquals(2, photos.size());
		for (SongboxListItemInfo item : photos) {
			assertNotNull(item.getShareUrl());
			// Each share URL must serve an image: the second byte read is 'P', as in a PNG
			// signature.
			InputStream in = HttpUtils.openStream(item.getShareUrl(), api.getUserAgent());
			byte[] head = new byte[4];
			assertEquals(4, in.read(head));
			in.close();
			assertEquals('P', head[1]);
		}
		assertFalse(photos.get(0).getTitle().isEmpty());
	}

	/** Refreshes the feed as a pull on its page does and waits for the load to end. */
	private List<SongboxListItemInfo> refresh(DashboardFeedDesc feed) {
		final boolean[] done = new boolean[1];
		// registerItem is the only callback treated as the end of the load; unregisterItem is not
		// expected to be called here and does nothing.
		feed.listener = new DashboardFeedProvider() {
			@Override
			public DataCacheManager getFeedCache() {
				return caches;
			}

			@Override
			public void registerItem(DashboardFeedDesc f) {
				done[0] = true;
			}

			@Override
			public void unregisterItem(DashboardFeedDesc f) {
			}
		};
		feed.refresh();
		StandInTestSupport.await(() -> done[0]);
		assertFalse(feed.hasError());
		// The items are copied, so the returned list stays the same even if the feed later changes
		// its own list.
		return new ArrayList<SongboxListItemInfo>(feed.items);
	}

	private static List<String> ids(String... ids) {
		List<String> list = new ArrayList<String>();
		for (String id : ids) {
			list.add(id);
		}
		return list;
	}

	/**
	 * Reduces feed items to their historyIds, in feed order, for comparison with the expected id
	 * lists.
	 */
	private static List<String> ids(List<SongboxListItemInfo> items) {
		List<String> list = new ArrayList<String>();
		for (SongboxListItemInfo item : items) {
			list.add(item.getHistoryId());
		}
		return list;
	}
}
