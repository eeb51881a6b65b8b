/*
 * Drives the main activity through its side menu under Robolectric: with the onboarding marked as
 * shown, a launch lands on the dashboard, and a back press there opens the side menu. Each menu
 * entry is then clicked in turn, and the looper is run with StartTest.idle. The pager's current
 * fragment must match the expected screen class and the menu must be closed. Back must then bring
 * the dashboard back. The entries and screen classes are parallel arrays, paired by index.
 */
package com.pelvazo.lyricplayer.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.home.ViewPagerFragmentDashboard;
import com.pelvazo.lyricplayer.android.library.ViewPagerFragmentMyMusic;
import com.pelvazo.lyricplayer.android.preferences.PreferencesFragmentCompat;

/** The side menu opens its sections; back returns to the home screen. */
@RunWith(RobolectricTestRunner.class)
// pictures the screens load are decoded as RGB_565, which the legacy graphics can't draw
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SideMenuTest {

	@Test
	public void sideMenuOpensSectionsAndBackReturnsHome() {
		((LyricPlayerLib) RuntimeEnvironment.getApplication()).getPreferences().markOnboardingShown();
		MainTabbedActivity activity = Robolectric.buildActivity(MainTabbedActivity.class, StartTest.launcher()).setup().get();
		StartTest.idle(activity);
		assertTrue(activity.getViewPagerManager().getCurrentFragment() instanceof ViewPagerFragmentDashboard);

		// back on the home screen opens the side menu
		activity.onBackPressed();
		StartTest.idle(activity);
		assertTrue(activity.getSideMenuHelper().isSideNavOpen());

		// Paired by index with the screens array below, so a new entry needs its screen class at
		// the same position, or the loop indexes past the end of screens.
		int[] entries = { R.id.side_navigate_music_library, R.id.side_navigate_settings };
		Class<?>[] screens = { ViewPagerFragmentMyMusic.class, PreferencesFragmentCompat.class };
		for (int i = 0; i < entries.length; i++) {
			// The previous pass ended with the menu closed, so it is opened again before each
			// click.
			activity.getSideMenuHelper().openSideNav();
			activity.findViewById(entries[i]).performClick();
			StartTest.idle(activity);
			Fragment shown = activity.getViewPagerManager().getCurrentFragment();
			assertTrue(String.valueOf(shown), screens[i].isInstance(shown));
			assertFalse(activity.getSideMenuHelper().isSideNavOpen());

			activity.onBackPressed();
			StartTest.idle(activity);
			shown = activity.getViewPagerManager().getCurrentFragment();
			assertTrue(String.valueOf(shown), shown instanceof ViewPagerFragmentDashboard);
		}
	}
}
