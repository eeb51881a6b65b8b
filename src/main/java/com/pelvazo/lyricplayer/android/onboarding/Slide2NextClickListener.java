/*
 * Routes taps on slide 2's next button to goToNextSlide, which the leftward fling also uses.
 */
package com.pelvazo.lyricplayer.android.onboarding;

import android.view.View;

final class Slide2NextClickListener implements View.OnClickListener {
	final OnboardSlide2Activity activity;
	
	Slide2NextClickListener(OnboardSlide2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.goToNextSlide();
	}
}
