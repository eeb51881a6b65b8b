/*
 * Decides whether a touch gesture was a tap. It remembers where ACTION_DOWN landed and compares
 * the ACTION_UP position against the platform's scaled paging touch slop. Events must arrive in
 * order, because the UP is judged against the last DOWN seen, or against the origin if none has
 * come yet.
 */
package com.pelvazo.lyricplayer.android.common;

import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public final class TapDetector {

	private float downX = 0;
	private float downY = 0;
	private int   touchSlop;

	public TapDetector(Context ctx) {
		// The slop is in pixels and is already scaled for screen density.
		touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(ctx));
	}

	public boolean isTap(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.downX = event.getX();
			this.downY = event.getY();
		}

		// Both axes must move strictly less than the slop. With a slop of 16, an UP 10 px right
		// and 3 px down of the DOWN is a tap, while 16 px on either axis is not.
		if (MotionEvent.ACTION_UP == event.getAction()) {
			final float moveX = event.getX();
			final float diffX = Math.abs(moveX - this.downX);
			final float moveY = event.getY();
			final float diffY = Math.abs(moveY - this.downY);
			new StringBuilder("Moved to ").append(moveX).append(", ").append(moveY).append(" diff = ").append(diffX).append(", ")
					.append(diffY);

			// tap when wasn't moved or moved only within tap threshold
			if ((diffX < touchSlop) && (diffY < touchSlop)) {
				return true;
			}
		}
		// DOWN, MOVE and all other actions return false; only an UP can report a tap.
		return false;
	}
	
}
