/*
 * Exercises the Tumblr share without any screen. OAuthCredentials logs in through the
 * PelvaZoProtocol client, UserInfoTask lists the blogs, OAuthLoginTask registers the chosen one,
 * and PhotoPostTask posts a photo. Each step's effect is then read from ApiStandIn's store. The
 * steps depend on one another in order: the credentials' token is used by every later task, and
 * the store's Tumblr settings are filled first by the log-in and then by the registration.
 */
package com.pelvazo.lyricplayer.android.community.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelvazo.common.oauth.OAuthToken;
import com.pelvazo.common.oauth.credentials.OAuthCredentials;
import com.pelvazo.common.tumblr.PhotoPostTask;
import com.pelvazo.common.tumblr.UserInfoResult;
import com.pelvazo.common.tumblr.UserInfoTask;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.model.ProfileNames;
import com.pelvazo.common.twapi.task.OAuthLoginTask;
import com.pelvazo.lyricplayer.android.listeners.StandInClient;
import com.pelvazo.standin.api.ApiStandIn;
import com.pelvazo.standin.api.Shares;
import com.pelvazo.standin.api.StandInTestSupport;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 4 of Lyric Art, through the classes under the share screen, logged in on the stand-in: the
 * Tumblr share (the Tumblr log-in's OAuthCredentials, a wrong password refused, TumblrLoginTask's
 * blog lookup UserInfoTask, the blog registered by OAuthLoginTask, TumblrShareTask's PhotoPostTask)
 * is recorded by the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharingJobsTest {

	private Application app;
	private PelvaZoProtocol api;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// StandInClient.start() provides the client, and logIn returns that same client signed in;
		// it is the api every login and task below talks to.
		api = StandInClient.logIn(StandInClient.start(), "mira.holt@example.com", "moonlit42");
	}

	@Test
	public void shareToTumblr() throws Exception {
		// the Tumblr log-in, as MainTabbedActivity makes the credentials
		OAuthCredentials tumblr = new OAuthCredentials(app, "tumblr",
				new OAuthToken("TUMBLR_CONSUMER_KEY_PLACEHOLDER", "TUMBLR_CONSUMER_SECRET_PLACEHOLDER"), ApiUrls.tumblrAccessTokenUrl);
		// login reports a status code: 7 for the refused password, 0 once it succeeds; only then
		// does the store hold the credentials' token.
		assertEquals(Integer.valueOf(7), tumblr.login("mira.holt@example.com", "wrong", api));
		assertEquals(Integer.valueOf(0), tumblr.login("mira.holt@example.com", "tumblemoon", api));
		// settings is fetched once here and read again after the blog is registered, so the later
		// assertion depends on it being the store's record rather than a snapshot.
		Shares.TumblrSettings settings = ApiStandIn.store().shares().tumblrSettings(StandInClient.MIRA);
		assertEquals(tumblr.getToken(), settings.token);

		// the blogs, then the one chosen is registered
		final UserInfoResult[] info = new UserInfoResult[1];
		// Each task overrides its callback to fill a one-slot array, and the test waits until the
		// slot is non-null.
		new UserInfoTask(tumblr) {
			@Override
			protected void onResult(UserInfoResult result) {
				info[0] = result;
			}
		}.start();
		StandInTestSupport.await(() -> info[0] != null);
		assertTrue(info[0].success);
		assertEquals(Arrays.asList("mirasnotes"), info[0].blogNames);
		StandInTestSupport.Result<ProfileNames> registered = new StandInTestSupport.Result<ProfileNames>();
		new OAuthLoginTask(registered, api, "mirasnotes").start();
		registered.await();
		assertEquals("mirasnotes", settings.blog);

		// the post, with what PostFragment.postToServer gives it
		final Integer[] status = new Integer[1];
		PhotoPostTask post = new PhotoPostTask(tumblr, "mirasnotes", ApiUrls.shareUrl + "large/u1") {
			@Override
			protected void onPostExecute(Integer result) {
				status[0] = result;
			}
		};
		post.setCaption("Hold the rope<br>Lanterns on the Quay lyrics by The Velvet Ferns");
		post.setLink(ApiUrls.shareUrl + "h9");
		post.setTags(Arrays.asList("songsite", "lyricart", "The Velvet Ferns"));
		post.execute();
		StandInTestSupport.await(() -> status[0] != null);
		// 201 is the status of a created post; the recorded post keeps the blog, type, source,
		// link and tag order that were set.
		assertEquals(Integer.valueOf(201), status[0]);
		List<Shares.TumblrPost> posts = ApiStandIn.store().shares().tumblrPosts();
		assertEquals(1, posts.size());
		assertEquals("mirasnotes", posts.get(0).blog);
		assertEquals("photo", posts.get(0).type);
		assertTrue(posts.get(0).source.endsWith("/large/u1"));
		assertEquals(ApiUrls.shareUrl + "h9", posts.get(0).link);
		assertEquals(Arrays.asList("songsite", "lyricart", "The Velvet Ferns"), posts.get(0).tags);

		// a blog of someone else's is refused
		status[0] = null;
		// A blog not listed for this account is refused with 401, and the store still holds the
		// single earlier post.
		PhotoPostTask other = new PhotoPostTask(tumblr, "tobyplays", ApiUrls.shareUrl + "large/u2") {
			@Override
			protected void onPostExecute(Integer result) {
				status[0] = result;
			}
		};
		other.execute();
		StandInTestSupport.await(() -> status[0] != null);
		assertEquals(Integer.valueOf(401), status[0]);
		assertEquals(1, ApiStandIn.store().shares().tumblrPosts().size());
	}
}
