package com.pelvazo.lyricplayer.android.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.view.View;

import com.pelvazo.common.discover.EmailSearchResult;
import com.pelvazo.common.discover.FollowUser;
import com.pelvazo.common.discover.FollowUserList;
import com.pelvazo.common.model.ListenerProfileInfo;
import com.pelvazo.common.model.PaginationInfo;
import com.pelvazo.common.model.UserId;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.request.EmailSearchRequest;
import com.pelvazo.common.twapi.request.FollowRequest;
import com.pelvazo.common.twapi.request.FollowUserListRequest;
import com.pelvazo.common.twapi.task.UserProfileTask;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.LyricPlayer;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.standin.api.ApiStandIn;
import com.pelvazo.standin.api.StandInTestSupport;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 3 and 4 of the social part, through the classes under the follower and friend finder
 * screens, logged in on the stand-in: following (FollowRequest, as FollowActionTask sends it), the
 * fans and following lists (FollowUserListRequest, as FansActivity and MusesActivity fetch them),
 * the counts of the profile (UserProfileTask), and the user search (EmailSearchRequest, as
 * EmailSearchTask runs it), whose failure the results screen shows as an error, not as no results.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FollowJobsTest {

	private static final String MIRA = StandInClient.MIRA;
	private static final String TOBY = StandInClient.TOBY;

	private PelvaZoProtocol api;

	@Before
	public void setUp() {
		api = StandInClient.start();
		StandInClient.logIn(api, "mira.holt@example.com", "moonlit42");
	}

	@Test
	public void followAndUnfollow() throws Exception {
		// The first id is the follower and the second the one followed: afterwards TOBY is in
		// MIRA's following list and MIRA is in TOBY's fans.
		assertTrue(new FollowRequest(api).setFollow(MIRA, TOBY).success);
		FollowUser muse = muses(MIRA).get(0);
		assertEquals(TOBY, muse.uuid);
		assertEquals("tobywren", muse.userName);
		assertTrue(muse.following);
		assertTrue(muse.followed); // toby follows mira
		assertEquals("Paper Kites", muse.song.title);
		assertEquals(MIRA, fans(TOBY).get(0).uuid);
		// The profile counts come from UserProfileTask, so this also checks that a follow reaches
		// the profile and not only the lists.
		assertEquals(1, profile(MIRA).getFollowingCount());
		assertEquals(1, profile(TOBY).getSongCount());

		// Unfollowing must undo every effect checked above, bringing each list back to empty and
		// each count back to 0.
		assertTrue(new FollowRequest(api).removeFollow(MIRA, TOBY).success);
		assertTrue(muses(MIRA).isEmpty());
		assertTrue(fans(TOBY).isEmpty());
		assertEquals(0, profile(MIRA).getFollowingCount());
		assertEquals(0, profile(TOBY).getSongCount());
	}

	@Test
	public void findFriendsByEmailOrName() throws Exception {
		// The mixed-case address still matches the stored e-mail, and the single hit is not yet
		// followed.
		ArrayList<EmailSearchResult> byEmail = search("Toby.Wren@example.com");
		assertEquals(1, byEmail.size());
		assertEquals(TOBY, byEmail.get(0).getUuid());
		assertEquals("tobywren", byEmail.get(0).getUsername());
		assertFalse(byEmail.get(0).isFollowing());

		// The follow's own result goes unchecked here; the test only needs isFollowing to turn
		// true in the next search.
		new FollowRequest(api).setFollow(MIRA, TOBY);
		ArrayList<EmailSearchResult> byName = search("wren");
		assertEquals(TOBY, byName.get(0).getUuid());
		assertTrue(byName.get(0).isFollowing());
		// A query with no match gives an empty list rather than null.
		assertTrue(search("nobody at all").isEmpty());
	}

	/**
	 * MIRA is always passed as the viewer and uuid picks whose list is read, so flags such as
	 * following are relative to MIRA.
	 */
	private FollowUserList muses(String uuid) throws Exception {
		return new FollowUserListRequest(api).getMuses(MIRA, uuid, new PaginationInfo(0, 50));
	}

	private FollowUserList fans(String uuid) throws Exception {
		return new FollowUserListRequest(api).getFans(MIRA, uuid, new PaginationInfo(0, 50));
	}

	private ArrayList<EmailSearchResult> search(String query) throws Exception {
		return new EmailSearchRequest(api).searchEmails(query, new PaginationInfo(0, 50));
	}

	/**
	 * The task runs asynchronously; await blocks until it reports, and the null-error check fails
	 * the test instead of returning missing data.
	 */
	private ListenerProfileInfo profile(String uuid) {
		StandInTestSupport.Result<ListenerProfileInfo> result = new StandInTestSupport.Result<ListenerProfileInfo>();
		new UserProfileTask(result, api, new UserId(uuid, null)).start();
		result.await();
		assertNull(result.error);
		return result.data;
	}

	@Test
	@Config(application = LyricPlayer.class) // the results screen runs in the app's main screen
	public void aFailedUserSearchShowsTheErrorNotNoResults() {
		LyricPlayer app = (LyricPlayer) RuntimeEnvironment.getApplication();
		app.getPreferences().markOnboardingShown();
		MainTabbedActivity main = Robolectric.buildActivity(MainTabbedActivity.class).setup().get();
		StandInTestSupport.idle();
		// The dialog count is taken before the failure, so the later check counts only dialogs
		// raised by the search.
		int dialogs = ShadowDialog.getShownDialogs().size();
		ApiStandIn.stop();
		EmailSearchResultsActivity results = new EmailSearchResultsActivity();
		Bundle args = new Bundle();
		args.putString("query", "wren");
		results.setArguments(args);
		main.getViewPagerManager().showFragment(results);
		// The load has finished once dataState is set and loadTask is cleared.
		StandInTestSupport.await(() -> results.dataState != null && results.loadTask == null);
		StandInTestSupport.idle();

		// The empty-results text must stay hidden, so that a failure is not shown as no results.
		assertFalse(results.getView().findViewById(R.id.empty_text).getVisibility() == View.VISIBLE);
		assertEquals(app.getString(R.string.communications_error),
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		// one failed request, one dialog; the search stays open and starts no other request
		assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
		// The screen keeps its more-items state after the error and does not settle into an empty
		// or finished state.
		assertEquals(EmailSearchResultsActivity.DataState.HAS_MORE_ITEMS, results.dataState);
	}
}
