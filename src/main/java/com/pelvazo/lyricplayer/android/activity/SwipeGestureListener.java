/*
 * Detects leftward horizontal gestures. onScroll claims scrolls whose horizontal movement is more
 * than twice the vertical and whose distanceX is positive, and onFling accepts leftward flings at
 * least as fast as the minimum fling velocity.
 */
package com.pelvazo.lyricplayer.android.activity;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener{

	final SideNavController host;
	
	private int minFlingVelocity;
	
	public SwipeGestureListener(SideNavController host, Context context) {
		this.host = host;
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
	}
	
	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// distanceX is the previous x minus the current x, so positive means leftward; distanceX
		// 10 with distanceY 4 passes because 10 > 8.
		return Math.abs(distanceX) > Math.abs(distanceY) * 2 && distanceX > 0;
	}
	
	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Negating the velocity makes leftward flings positive, so a rightward fling always
		// returns false.
		if(-velocityX >= minFlingVelocity) {
			return true;
        } else {
        	return false;
        }
	}
}
