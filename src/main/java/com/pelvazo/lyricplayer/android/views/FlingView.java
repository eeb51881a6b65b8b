/*
 * Abstract view that turns touch input into content movement: each touch event goes to a
 * GestureDetector driven by a FlingGestureListener, and the offset field holds how far the content
 * has moved. Subclasses draw from offset, and addOffset is the shared step that moves it and
 * schedules a redraw.
 */
package com.pelvazo.lyricplayer.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class FlingView extends View {
	
	
	public FlingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public FlingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FlingView(Context context) {
		super(context);
		init();
	}

	/**
	 * Field initializers run after the super constructor and before init(), so the detector built
	 * in init() gets this listener rather than null.
	 */
	private GestureDetector.OnGestureListener gestureListener = new FlingGestureListener(this); 
	private GestureDetector gestureDetector;
	FlingRunnable flingHelper;
	int offset;
	
	// moves the content by delta and redraws
	static boolean addOffset(FlingView view, int delta) {
		view.offset += delta;
		view.invalidate();
		return true;
	}
	
	private void init()
	{
		gestureDetector = new GestureDetector(getContext(), gestureListener);
		flingHelper = new FlingRunnable(this);
	}	
	
	@Override
	public boolean onTouchEvent(MotionEvent e)
	{
		int action = e.getAction();
		
		//handle gestures
		boolean handled = gestureDetector.onTouchEvent(e);
		return handled;
	}
}
