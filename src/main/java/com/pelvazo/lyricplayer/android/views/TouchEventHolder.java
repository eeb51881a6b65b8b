/*
 * Mutable box pairing a layout with a MotionEvent slot that starts null.
 */
package com.pelvazo.lyricplayer.android.views;

import android.view.MotionEvent;

public final class TouchEventHolder {
	public MotionEvent event;
	final NineFrameLayoutEx view;

	public TouchEventHolder(NineFrameLayoutEx layout) {
		this.view = layout;
	}
}
