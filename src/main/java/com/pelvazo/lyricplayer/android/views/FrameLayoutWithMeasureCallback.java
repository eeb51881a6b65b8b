/*
 * FrameLayout that can hold a ViewMarker set through setOnMeasureListener; its onMeasure does the
 * normal FrameLayout measurement first and only then checks for that listener.
 */
package com.pelvazo.lyricplayer.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FrameLayoutWithMeasureCallback extends FrameLayout {

	public FrameLayoutWithMeasureCallback(Context context) {
		super(context);
	}

	public FrameLayoutWithMeasureCallback(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Null until setOnMeasureListener is called, and passing null clears it.
	 */
	private ViewMarker measureListener = null;
	
	public void setOnMeasureListener(ViewMarker listener) {
		this.measureListener = listener;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (measureListener != null) {
			ViewMarker listener = measureListener;
		}
	}	
}
