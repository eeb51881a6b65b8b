/*
 * Routes taps on slide 1's next button to the same slide change a leftward fling makes.
 */
package com.pelvazo.lyricplayer.android.onboarding;

import android.view.View;

final class Slide1NextClickListener implements View.OnClickListener {
	final OnboardSlide1Activity activity;
	
	Slide1NextClickListener(OnboardSlide1Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.goToNextSlide();
	}
}
