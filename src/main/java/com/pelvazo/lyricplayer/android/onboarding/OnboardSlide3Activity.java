/*
 * Final onboarding slide: its start button and leftward flings mark onboarding shown and swap in
 * the home dashboard, while rightward flings and isReady return to slide 2.
 */
package com.pelvazo.lyricplayer.android.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics.TwAnalyticScreen;
import com.pelvazo.lyricplayer.android.home.ViewPagerFragmentDashboard;
import com.pelvazo.lyricplayer.android.viewpager.ScreenNavigator;

public class OnboardSlide3Activity extends OnboardingBaseActivity {
	@Override
	public final View createRotatedView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(Layouts.onboard_slide3, container, false);
	}
	
	@Override
	public final void onLayoutReady(Bundle savedInstanceState, boolean onTopOfBackStack) {
		super.onLayoutReady(savedInstanceState, onTopOfBackStack);

		// The cast expects start_btn in onboard_slide3 to be an ImageButton; any other view type
		// throws ClassCastException here.
		final ImageButton startBtn = (ImageButton) findView(IdRes.start_btn);
		ViewUtils.setClickListener(startBtn, new Slide3StartClickListener(this));
	}
	
	@Override
	public final boolean isReady() {
		// Delegates to goToPreviousSlide, so slide 2 replaces this one.
		goToPreviousSlide();
		return true;
	}

	@Override
	protected final void goToNextSlide() {
		// Marked before the dashboard replaces this fragment, so the flag is already set when the
		// dashboard appears.
		getPreferenceTools().markOnboardingShown();

		final ScreenNavigator pager = getPager();
		getActivity();
		pager.replaceFragment(new ViewPagerFragmentDashboard());
	}

	@Override
	protected final void goToPreviousSlide() {
		getPager().replaceFragment(new OnboardSlide2Activity());
	}

	@Override
	public final TwAnalyticScreen getAnalyticsScreen() {
		return TwAnalyticScreen.ONBOARDING_3;
	}
}
