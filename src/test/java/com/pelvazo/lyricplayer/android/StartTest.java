package com.pelvazo.lyricplayer.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.view.Window;

import com.android.internal.view.menu.MenuBuilder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import com.pelvazo.lyricplayer.android.home.ViewPagerFragmentDashboard;
import com.pelvazo.lyricplayer.android.onboarding.OnboardSlide1Activity;
import com.pelvazo.lyricplayer.android.onboarding.OnboardSlide2Activity;
import com.pelvazo.lyricplayer.android.onboarding.OnboardSlide3Activity;
import com.pelvazo.lyricplayer.resources.IdRes;

/** The app starts to its home screen: the first start through the onboarding slides, the next one straight. */
@RunWith(RobolectricTestRunner.class)
// pictures the screens load are decoded as RGB_565, which the legacy graphics can't draw
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	static Intent launcher() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
	}

	/**
	 * Runs the main looper for two seconds of simulated time, a millisecond per task and a drawn
	 * frame each 16 ms when nothing is due: the side menu's slider reposts itself until its scroll
	 * ends, and pagers settle only when drawn.
	 */
	static void idle(Activity activity) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long end = SystemClock.uptimeMillis() + 2000;
		for (int guard = 0; guard < 20000 && SystemClock.uptimeMillis() < end; guard++) {
			if (!looper.isIdle()) {
				looper.runOneTask();
				ShadowSystemClock.advanceBy(Duration.ofMillis(1));
				continue;
			}
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
			View screen = activity.getWindow().getDecorView();
			Bitmap frame = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()),
					Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(frame));
		}
	}

	/** The titles of the options menu's shown items, as the activity makes and prepares the menu. */
	public static List<String> menuShown(Activity activity) {
		Menu menu = new MenuBuilder(activity);
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).isVisible()) {
				shown.add(String.valueOf(menu.getItem(i).getTitle()));
			}
		}
		return shown;
	}

	static Fragment top(MainTabbedActivity activity) {
		return activity.getViewPagerManager().getTopFragment();
	}

	@Test
	public void firstStartShowsTheSlidesAndTheNextStartGoesHome() {
		MainTabbedActivity first = Robolectric.buildActivity(MainTabbedActivity.class, launcher()).setup().get();
		idle(first);
		assertTrue(String.valueOf(top(first)), top(first) instanceof OnboardSlide1Activity);
		top(first).getView().findViewById(IdRes.btn_next).performClick();
		idle(first);
		assertTrue(String.valueOf(top(first)), top(first) instanceof OnboardSlide2Activity);
		top(first).getView().findViewById(IdRes.btn_next).performClick();
		idle(first);
		assertTrue(String.valueOf(top(first)), top(first) instanceof OnboardSlide3Activity);
		top(first).getView().findViewById(IdRes.start_btn).performClick();
		idle(first);
		assertTrue(first.getViewPagerManager().getCurrentFragment() instanceof ViewPagerFragmentDashboard);

		MainTabbedActivity second = Robolectric.buildActivity(MainTabbedActivity.class, launcher()).setup().get();
		idle(second);
		Fragment home = second.getViewPagerManager().getCurrentFragment();
		assertTrue(String.valueOf(home), home instanceof ViewPagerFragmentDashboard);
		assertTrue(home.getView().findViewById(IdRes.pager).isShown());
	}
}
