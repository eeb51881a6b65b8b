/*
 * Turns horizontal flings on an onboarding slide into slide changes, using the thresholds its
 * owning fragment read in onCreate.
 */
package com.pelvazo.lyricplayer.android.onboarding;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class BaseGestureListener
	extends GestureDetector.SimpleOnGestureListener {
	final OnboardingBaseActivity activity;
	
	BaseGestureListener(OnboardingBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		try {
			// Leftward example: start x 500 and end x 300 give 200, past a slop of 24, so with
			// enough speed the next slide shows. A null e1 throws into the catch, and false is
			// returned.
			if (e1.getX() - e2.getX() > activity.touchSlop && Math.abs(velocityX) > activity.minFlingVelocity) {
				activity.goToNextSlide();
				return true;
			}

			if (e2.getX() - e1.getX() > activity.touchSlop && Math.abs(velocityX) > activity.minFlingVelocity) {
				activity.goToPreviousSlide();
				return true;
			}
		} catch (final Exception ex) {
			// any failure leaves the fling unhandled
		}
		return false;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		// Claiming the down event makes the touch listener consume it, so the rest of the gesture
		// reaches the detector.
		return true;
	}
}
