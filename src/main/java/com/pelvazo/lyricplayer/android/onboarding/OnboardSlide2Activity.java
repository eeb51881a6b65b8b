/*
 * Middle onboarding slide: the next button and leftward flings lead to slide 3, while rightward
 * flings and isReady both return to slide 1. Moving forward from here is one of two places that
 * record onboarding as shown; the other is slide 3's start button.
 */
package com.pelvazo.lyricplayer.android.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics.TwAnalyticScreen;

public class OnboardSlide2Activity extends OnboardingBaseActivity {
	@Override
	public final View createRotatedView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(Layouts.onboard_slide2, container, false);
	}
	
	@Override
	public final void onLayoutReady(Bundle savedInstanceState, boolean onTopOfBackStack) {
		super.onLayoutReady(savedInstanceState, onTopOfBackStack);
		
		// The button shares goToNextSlide with the leftward fling, so both paths refresh caches
		// and mark onboarding shown.
		ViewUtils.setClickListener(findView(IdRes.btn_next), new Slide2NextClickListener(this));
	}
	
	@Override
	public final boolean isReady() {
		// Has the same target as goToPreviousSlide, so this check acts as a step back.
		getPager().replaceFragment(new OnboardSlide1Activity());
		return true;
	}

	/**
	 * The cast requires a MainTabbedActivity host. The home feeds are refreshed first, and
	 * onboarding is marked shown only after slide 3 has replaced this one.
	 */
	@Override
	protected final void goToNextSlide() {
		((MainTabbedActivity)getActivity()).getCacheManager().refreshTrendingCaches();
		getPager().replaceFragment(new OnboardSlide3Activity());
		getPreferenceTools().markOnboardingShown();
	}

	@Override
	protected final void goToPreviousSlide() {
		getPager().replaceFragment(new OnboardSlide1Activity());
	}

	@Override
	public final TwAnalyticScreen getAnalyticsScreen() {
		return TwAnalyticScreen.ONBOARDING_2;
	}
}
