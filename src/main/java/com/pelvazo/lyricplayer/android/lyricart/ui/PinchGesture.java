/*
 * Scales an item's starting size by how far two fingers have spread since the gesture began,
 * clamped to 24..200. Example: size 48 with a start distance of 100 and a current distance of 150
 * gives 72. distance reads pointers 0 and 1, so every event needs at least two.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.view.MotionEvent;

final class PinchGesture {
	private final int initialSize;
	public final TextLayoutItem item;
	private final float initialDistance;

	public PinchGesture(TextLayoutItem initialItem, int itemInitialSize,
			MotionEvent event) {
		item = initialItem;
		initialSize = itemInitialSize;
		initialDistance = distance(event);
	}

	public final int scaledSize(MotionEvent event) {
		int size = initialSize;
		// fingers starting too close together give no usable ratio
		if (initialDistance >= 10) {
			size = Math.round(distance(event) * initialSize / initialDistance);
			size = Math.max(24, size);
			size = Math.min(200, size);
		}
		return size;
	}

	private float distance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
