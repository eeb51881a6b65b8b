/*
 * Routes taps on slide 3's start button to goToNextSlide, which leaves onboarding for the
 * dashboard.
 */
package com.pelvazo.lyricplayer.android.onboarding;

import android.view.View;

final class Slide3StartClickListener implements View.OnClickListener {
	final OnboardSlide3Activity activity;
	
	Slide3StartClickListener(OnboardSlide3Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.goToNextSlide();
	}
}
