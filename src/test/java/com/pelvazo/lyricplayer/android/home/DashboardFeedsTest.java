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
 * Job 1 of the home screen, through the feeds its pages show (UserSongboxFeed, PopularDashboardFeed,
 * PhotoStreamDashboardFeed, each refreshed as a pull does), logged in on the stand-in as a user who
 * follows another: the friends feed shows what the followed user liked, commented on and reshared,
 * a refresh brings a new one; popular and photo stream fill.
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
		caches = new DataCacheManager(api, app, new PreferenceTools(app));
	}

	@Test
	public void friendsFeedShowsWhatFollowedUsersDidAndRefreshBringsNewOnes() {
		UserSongboxFeed feed = new UserSongboxFeed(-1);
		// Toby follows Mira: her share h2 and Toby's own h3 (which she liked and commented on)
		assertEquals(ids("h3", "h2"), ids(refresh(feed)));

		// someone Toby does not follow shares a song: not in his feed
		Store.User nell = store.createUser("nell.ash@example.com", "secret1");
		store.social().addPlay(nell.uuid, "s1004", "share", true, "Salt and Clover all day");
		// Mira likes Toby's play h4: a pull brings it
		store.social().like("h4", StandInClient.MIRA, true);
		List<SongboxListItemInfo> items = refresh(feed);
		assertEquals("h4", items.get(0).getHistoryId());
		assertEquals("Paper Kites", items.get(0).getTitle());
		assertEquals(1, items.get(0).getLikeCount());
		assertEquals(3, items.size());

		// Mira comments on her play h1 and reshares Toby's h3
		store.social().comment("h1", StandInClient.MIRA, "Still the best harbour song");
		String reshare = store.social().reshare("h3", StandInClient.MIRA).historyId;
		items = refresh(feed);
		List<String> ids = ids(items);
		assertTrue(ids.toString(), ids.containsAll(ids("h1", reshare, "h4", "h3", "h2")));
		assertEquals(5, ids.size());
		SongboxListItemInfo commented = items.get(ids.indexOf("h1"));
		assertEquals("Lanterns on the Quay", commented.getTitle());
		assertEquals(1, commented.getCommentCount());
		SongboxListItemInfo reshared = items.get(ids.indexOf(reshare));
		assertEquals("Midnight Arithmetic", reshared.getTitle());
		assertEquals("mirabelle", reshared.getUser().getHandle());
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
		return new ArrayList<SongboxListItemInfo>(feed.items);
	}

	private static List<String> ids(String... ids) {
		List<String> list = new ArrayList<String>();
		for (String id : ids) {
			list.add(id);
		}
		return list;
	}

	private static List<String> ids(List<SongboxListItemInfo> items) {
		List<String> list = new ArrayList<String>();
		for (SongboxListItemInfo item : items) {
			list.add(item.getHistoryId());
		}
		return list;
	}
}
