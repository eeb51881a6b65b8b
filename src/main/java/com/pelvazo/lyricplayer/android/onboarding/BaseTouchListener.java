/*
 * Forwards every touch on a slide's root view to the owning fragment's gesture detector and
 * reports whether it was consumed.
 */
package com.pelvazo.lyricplayer.android.onboarding;

import android.view.MotionEvent;
import android.view.View;

final class BaseTouchListener
	implements View.OnTouchListener {
	final OnboardingBaseActivity activity;
	
	BaseTouchListener(OnboardingBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return activity.gestureDetector.onTouchEvent(event);
	}
}
