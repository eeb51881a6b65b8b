/*
 * LinearLayout that can hold a TouchMarker set through setOnMeasureListener; its onMeasure does
 * the normal LinearLayout measurement first and only then checks for that listener.
 */
package com.pelvazo.lyricplayer.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LinearLayoutWithMeasureCallback extends LinearLayout {
	

	public LinearLayoutWithMeasureCallback(Context context) {
		super(context);
	}

	public LinearLayoutWithMeasureCallback(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Null until setOnMeasureListener is called, and passing null clears it.
	 */
	private TouchMarker measureListener = null;
	
	public void setOnMeasureListener(TouchMarker listener) {
		this.measureListener = listener;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (measureListener != null) {
			TouchMarker listener = measureListener;
		}
	}
}
