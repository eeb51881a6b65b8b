package com.pelvazo.lyricplayer.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.pelvazo.lyricplayer.android.home.ViewPagerFragmentDashboard;
import com.pelvazo.lyricplayer.android.onboarding.OnboardSlide1Activity;
import com.pelvazo.lyricplayer.android.onboarding.OnboardSlide2Activity;
import com.pelvazo.lyricplayer.android.onboarding.OnboardSlide3Activity;
import com.pelvazo.lyricplayer.resources.IdRes;

/** The app starts to its home screen: the first start through the onboarding slides, the next one straight. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	static Intent launcher() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
	}

	static void idle() {
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static Fragment top(MainTabbedActivity activity) {
		return activity.getViewPagerManager().getTopFragment();
	}

	@Test
	public void firstStartShowsTheSlidesAndTheNextStartGoesHome() {
		MainTabbedActivity first = Robolectric.buildActivity(MainTabbedActivity.class, launcher()).setup().get();
		idle();
		assertTrue(String.valueOf(top(first)), top(first) instanceof OnboardSlide1Activity);
		top(first).getView().findViewById(IdRes.btn_next).performClick();
		idle();
		assertTrue(String.valueOf(top(first)), top(first) instanceof OnboardSlide2Activity);
		top(first).getView().findViewById(IdRes.btn_next).performClick();
		idle();
		assertTrue(String.valueOf(top(first)), top(first) instanceof OnboardSlide3Activity);
		top(first).getView().findViewById(IdRes.start_btn).performClick();
		idle();
		assertTrue(first.getViewPagerManager().getCurrentFragment() instanceof ViewPagerFragmentDashboard);

		MainTabbedActivity second = Robolectric.buildActivity(MainTabbedActivity.class, launcher()).setup().get();
		idle();
		Fragment home = second.getViewPagerManager().getCurrentFragment();
		assertTrue(String.valueOf(home), home instanceof ViewPagerFragmentDashboard);
		assertTrue(home.getView().findViewById(IdRes.pager).isShown());
	}
}
