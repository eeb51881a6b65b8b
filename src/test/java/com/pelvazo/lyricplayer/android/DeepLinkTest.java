package com.pelvazo.lyricplayer.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import com.pelvazo.lyricplayer.android.community.external.PostFragment;
import com.pelvazo.lyricplayer.android.home.ViewPagerFragmentDashboard;
import com.pelvazo.lyricplayer.android.search.CatSearchResultsActivity;

/** A pelvazo:// link opens its screen over the home screen; a malformed one leaves the home screen. */
@RunWith(RobolectricTestRunner.class)
// pictures the screens load are decoded as RGB_565, which the legacy graphics can't draw
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeepLinkTest {

	static MainTabbedActivity open(String uri) {
		return open(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	}

	static MainTabbedActivity open(Intent link) {
		((LyricPlayerLib) RuntimeEnvironment.getApplication()).getPreferences().markOnboardingShown();
		MainTabbedActivity activity = Robolectric.buildActivity(MainTabbedActivity.class, link).setup().get();
		StartTest.idle(activity);
		return activity;
	}

	@Test
	public void searchLinkOpensTheSearchOverHome() {
		MainTabbedActivity activity = open("pelvazo://search?query=lyrics");
		Fragment shown = activity.getViewPagerManager().getCurrentFragment();
		assertTrue(String.valueOf(shown), shown instanceof CatSearchResultsActivity);
		activity.onBackPressed();
		StartTest.idle(activity);
		shown = activity.getViewPagerManager().getCurrentFragment();
		assertTrue(String.valueOf(shown), shown instanceof ViewPagerFragmentDashboard);
	}

	@Test
	public void anEmptyTextShareOpensThePostScreenAndAFriendFinderLinkKeepsItsCategory() {
		Fragment shown = open(new Intent(Intent.ACTION_SEND).setType("text/plain")).getViewPagerManager().getCurrentFragment();
		assertTrue(String.valueOf(shown), shown instanceof PostFragment);
		shown = open("pelvazo://friendFinder?network=facebook&category=c&label=l").getViewPagerManager().getCurrentFragment();
		assertEquals("c l", shown.getArguments().getString("category") + " " + shown.getArguments().getString("label"));
	}

	@Test
	public void malformedLinksLeaveTheHomeScreen() {
		for (String uri : new String[] { "pelvazo://profile/followers", "pelvazo://search", "pelvazo://%zz?query" }) {
			MainTabbedActivity activity = open(uri);
			Fragment shown = activity.getViewPagerManager().getCurrentFragment();
			assertTrue(uri + " " + shown, shown instanceof ViewPagerFragmentDashboard);
		}
	}
}
