package com.pelvazo.lyricplayer.android.player;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Root of the full-screen lyrics: shows the fragment each touch before its children get it.
 */
final class TouchInterceptLayout extends RelativeLayout {
	final AbsLyricFullScreenActivity activity;

	TouchInterceptLayout(AbsLyricFullScreenActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		activity.onSeekTouch(event);
		return super.onInterceptTouchEvent(event);
	}
}
