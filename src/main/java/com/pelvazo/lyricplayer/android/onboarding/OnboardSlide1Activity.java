/*
 * First onboarding slide. It inflates its layout and wires the next button, and a tap or a
 * leftward fling replaces it with slide 2. There is no previous slide, so a rightward fling
 * changes nothing.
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

public class OnboardSlide1Activity extends OnboardingBaseActivity {
	@Override
	public final View createRotatedView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(Layouts.onboard_slide1, container, false);
	}
	
	@Override
	public final void onLayoutReady(Bundle savedInstanceState, boolean onTopOfBackStack) {
		super.onLayoutReady(savedInstanceState, onTopOfBackStack);
		
		ViewUtils.setClickListener(findView(IdRes.btn_next), new Slide1NextClickListener(this));
	}
	
	@Override
	public final boolean isReady() {
		((MainTabbedActivity)getActivity()).finish();
		return true;
	}

	@Override
	protected final void goToNextSlide() {
		getPager().replaceFragment(new OnboardSlide2Activity());
	}

	@Override
	protected final void goToPreviousSlide() {}

	@Override
	public final TwAnalyticScreen getAnalyticsScreen() {
		return TwAnalyticScreen.ONBOARDING_1;
	}
}
