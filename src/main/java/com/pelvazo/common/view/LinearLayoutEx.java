/*
 * LinearLayout that lets one listener rewrite the result of touch dispatch after the children have
 * handled the event. It also reports each layout pass to a position listener.
 */
package com.pelvazo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class LinearLayoutEx extends LinearLayout {

	/** used for post-processing touch */
	private TouchInterceptor postProcessTouchListener;

	/**
	 * Receives the bottom edge after every layout pass.
	 */
	private PositionSelectListener layoutListener;
		
	/** created from java code */
	public LinearLayoutEx(Context context) {
		super(context);
	}
	
	/** created from xml (needed for inflation) */
	public LinearLayoutEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private ListenerMarker sizeChangedListener;
	
	public void setOnSizeChangedListener(ListenerMarker sizeListener) {
		sizeChangedListener = sizeListener;
	}
	
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (sizeChangedListener != null) {
        	ListenerMarker listener = sizeChangedListener;
        }
    }

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Children see the event first. The post-processor then gets the event and that result,
		// and its return value is what the caller receives.
		boolean ret = super.dispatchTouchEvent(event);
        if (postProcessTouchListener != null) {
        	ret = postProcessTouchListener.onInterceptTouch(event, ret);
        }
		return ret;
	}

	/** NOTE: the ret value from this overrides that from the base method */
	public void setPostProcessTouchListener(TouchInterceptor postProcessTouchListener) {
		this.postProcessTouchListener = postProcessTouchListener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (layoutListener != null) {
			// Only the bottom coordinate b is passed, and it is reported even when changed is
			// false.
			layoutListener.onPositionSelected(b);
		}
	}

	/** to hook on-layout events */
	public void setOnLayoutChangeListenerCompat(PositionSelectListener listener) {
		layoutListener = listener;
	}

}
