package com.pelvazo.common.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class RelativeLayoutEx extends RelativeLayout {

	/** used for post-processing touch */
	private TouchHandler postProcessTouchListener;

	/** used for pre-processing touch (may replace or drop the event) */
	private GestureListener preProcessTouchListener;
	
	/** created from java code */
	public RelativeLayoutEx(Context context) {
		super(context);
	}
	
	/** created from xml (needed for inflation) */
	public RelativeLayoutEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public RelativeLayoutEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private TriggerListener sizeChangedListener = null;
	
	public void setOnSizeChangedListener(TriggerListener sizeListener) {
		sizeChangedListener = sizeListener;
	}
	
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (sizeChangedListener != null) {
        	// Fires on every size change, including the first layout from a size of 0.
        	sizeChangedListener.onTrigger();
        }
    }

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Starts from the pre-processor's result, which the base dispatch result is ORed into.
		boolean ret = false;

		MotionEvent event = ev;
		MotionEvent copy = null;
        if (preProcessTouchListener != null) {
        	GestureEvent evt = new GestureEvent(this);
        	evt.event = ev;
        	// The pre-processor may swap evt.event or set it to null.
        	ret = preProcessTouchListener.onGesture(ev, evt);
        	// respect any event replacement
        	event = evt.event;
        }
        
        // When the event was dropped, the children receive nothing.
        if (event != null) {
	    	if (Build.VERSION.SDK_INT <= 10) {
	    		// dispatch a copy of the event on sdk 10 and lower
	    		event = copy = MotionEvent.obtain(event);
	        	ret |= super.dispatchTouchEvent(event);
	        	
        	} else {
	    		// normal handling
        		ret |= super.dispatchTouchEvent(event);
        	}
        }
        
        if (postProcessTouchListener != null) {
        	// Gets the dispatched event, or the original one when it was dropped. Its return value
        	// replaces the combined result.
        	MotionEvent evt = (event != null ? event : ev);
        	ret = postProcessTouchListener.onHandleTouch(evt, ret);
        }

		if (copy != null) {
			copy.recycle();
		}

		return ret;
	}

	/** NOTE: the ret value from this overrides that from the base method */
	public void setPostProcessTouchListener(TouchHandler postProcessTouchListener) {
		this.postProcessTouchListener = postProcessTouchListener;
	}
	
	public void setPreProcessTouchListener(GestureListener preProcessTouchListener) {
		this.preProcessTouchListener = preProcessTouchListener;
	}

}
