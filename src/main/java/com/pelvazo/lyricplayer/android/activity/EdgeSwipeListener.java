/*
 * Gesture listener that opens the side nav when a rightward fling starts at the left edge. onDown
 * claims only touches beginning within edgeSlop of x = 0, and onFling additionally requires an x
 * velocity of at least the system minimum.
 */
package com.pelvazo.lyricplayer.android.activity;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

final class EdgeSwipeListener extends GestureDetector.SimpleOnGestureListener{

	final SideNavController host;
	private int edgeSlop, minFlingVelocity;
	
	public EdgeSwipeListener(SideNavController host, Context context) {
		this.host = host;
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		edgeSlop = configuration.getScaledEdgeSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
	}
	
	@Override
	public final boolean onDown(MotionEvent e) { 
		// With an edge slop of 24 px, a touch at x = 20 returns true and one at x = 30 returns
		// false.
		return ((int)e.getX()) <= edgeSlop;
	}
	
	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		 // A null start event or a leftward (negative) velocity never opens the nav.
		 if (e1 != null && velocityX >= minFlingVelocity && (int)e1.getX() <= edgeSlop) {
	        	host.openSideNav();
	        	return true;
	        } else {
	        	return false;
	        }
	}
}
