/*
 * Drives MainTabbedActivity under Robolectric with a VIEW or SEND intent and checks which fragment
 * its view pager manager shows: the screen a well-formed link names, the home dashboard after back
 * or for links that fail, and a hashtag search page whose first load survives the activity being
 * stopped and restarted. Both open helpers mark onboarding as shown before building the activity
 * and then let the main looper run through StartTest.idle before any check.
 */
package com.pelvazo.lyricplayer.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.community.external.PostFragment;
import com.pelvazo.lyricplayer.android.home.ViewPagerFragmentDashboard;
import com.pelvazo.lyricplayer.android.listeners.StandInClient;
import com.pelvazo.lyricplayer.android.search.CatSearchResultsActivity;
import com.pelvazo.standin.api.ApiStandIn;
import com.pelvazo.standin.api.StandInTestSupport;

/** A pelvazo:// link opens its screen over the home screen; a malformed one leaves the home screen. */
@RunWith(RobolectricTestRunner.class)
// pictures the screens load are decoded as RGB_565, which the legacy graphics can't draw
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeepLinkTest {

	/**
	 * Wraps the link string in an ACTION_VIEW intent; Uri.parse does not reject malformed strings,
	 * so a bad link still reaches the activity.
	 */
	static MainTabbedActivity open(String uri) {
		return open(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	}

	static MainTabbedActivity open(Intent link) {
		((LyricPlayerLib) RuntimeEnvironment.getApplication()).getPreferences().markOnboardingShown();
		// setup() takes the activity through create, start and resume with the intent as its
		// launch intent.
		MainTabbedActivity activity = Robolectric.buildActivity(MainTabbedActivity.class, link).setup().get();
		StartTest.idle(activity);
		return activity;
	}

	@Test
	public void searchLinkOpensTheSearchOverHome() {
		MainTabbedActivity activity = open("pelvazo://search?query=lyrics");
		Fragment shown = activity.getViewPagerManager().getCurrentFragment();
		assertTrue(String.valueOf(shown), shown instanceof CatSearchResultsActivity);
		// Back from the linked screen lands on the dashboard instead of closing the activity,
		// which shows the link's screen was opened on top of home.
		activity.onBackPressed();
		StartTest.idle(activity);
		shown = activity.getViewPagerManager().getCurrentFragment();
		assertTrue(String.valueOf(shown), shown instanceof ViewPagerFragmentDashboard);
	}

	@Test
	public void anEmptyTextShareOpensThePostScreenAndAFriendFinderLinkKeepsItsCategory() {
		// A text/plain share with no EXTRA_TEXT still opens the post screen.
		Fragment shown = open(new Intent(Intent.ACTION_SEND).setType("text/plain")).getViewPagerManager().getCurrentFragment();
		assertTrue(String.valueOf(shown), shown instanceof PostFragment);
		// The category and label query values reach the shown fragment's arguments unchanged;
		// joining them with a space checks both in one assertion, c and l giving "c l".
		shown = open("pelvazo://friendFinder?network=facebook&category=c&label=l").getViewPagerManager().getCurrentFragment();
		assertEquals("c l", shown.getArguments().getString("category") + " " + shown.getArguments().getString("label"));
	}

	@Test
	public void malformedLinksLeaveTheHomeScreen() {
		// Three links that must fail: a profile link with a followers path, a search link with no
		// query parameter, and a link with an invalid %zz escape.
		for (String uri : new String[] { "pelvazo://profile/followers", "pelvazo://search", "pelvazo://%zz?query" }) {
			MainTabbedActivity activity = open(uri);
			Fragment shown = activity.getViewPagerManager().getCurrentFragment();
			// The message names the link, so a failure shows which one left the dashboard.
			assertTrue(uri + " " + shown, shown instanceof ViewPagerFragmentDashboard);
		}
	}

	/** A hashtag link's page left and come back to while its first page loads loads it once and shows its hits. */
	@Test
	public void hashtagPageLeftWhileLoadingLoadsItsFirstPageOnceBack() {
		// start and reset bring the API store up empty before the one comment is added, so earlier
		// tests leave nothing for the search to find.
		ApiStandIn.start();
		ApiStandIn.reset();
		ApiStandIn.store().social().comment("h2", StandInClient.TOBY, "Lovely #sunday tune");
		((LyricPlayerLib) RuntimeEnvironment.getApplication()).getPreferences().markOnboardingShown();
		// the app's tasks wait until the screen is back
		final List<Runnable> held = new ArrayList<Runnable>();
		// Each AsyncTask the app starts is added to held instead of running, so the first page
		// load stays pending across the pause and resume below.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		ActivityController<MainTabbedActivity> controller = Robolectric.buildActivity(MainTabbedActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("pelvazo://search?query=%23sunday"))).setup();
		StartTest.idle(controller.get());
		// Leaving and returning to the screen while its load is still held is the case under test.
		controller.pause().stop().start().resume();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Runs at most 1000 main-thread tasks; a page that keeps restarting its load never lets
		// the looper go idle, and the cap ends the loop so the assertion below can report it.
		for (int i = 0; i < 1000 && !looper.isIdle(); i++) {
			looper.runOneTask();
		}
		assertTrue("the page keeps starting its load again", looper.isIdle());
		// Clearing the override before replaying lets any task a held task starts run normally
		// instead of being held again.
		ShadowPausedAsyncTask.overrideExecutor(null);
		// Each held task now runs on the real thread pool.
		for (Runnable task : held) {
			AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
		}
		final View page = controller.get().getViewPagerManager().getCurrentFragment().getView();
		// Waits until the current page's song_name view is shown with the title of the loaded hit,
		// which requires the load that was held to finish and be displayed.
		StandInTestSupport.await(() -> {
			TextView song = (TextView) page.findViewById(R.id.song_name);
			return song != null && song.isShown() && "Northbound Static".equals(song.getText().toString());
		});
	}
}
