package com.pelvazo.lyricplayer.android.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.actionbarsherlock.internal.nineoldandroids.widget.NineFrameLayout;

public class NineFrameLayoutEx extends NineFrameLayout {
	
	private TouchHandler preProcessListener;
	private TouchFilter postProcessListener;

	public NineFrameLayoutEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	//If a preprocess listener is set, then MotionEvent will be passed to this
	//and a TouchEventHolder can be used to alter the event before it's passed
	//to the underlying views.
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = false;
		
		//preprocess touch event
		MotionEvent ev2 = ev;
		MotionEvent copy = null;
		if (preProcessListener != null) {
			TouchEventHolder holder = new TouchEventHolder(this);
			holder.event = ev;
			// The handler may replace holder.event, or set it to null to keep the event from the
			// children. Its return value starts the result.
			result = preProcessListener.handleTouch(ev2, holder);
			ev2 = holder.event;
		}
		
		// A null event skips the children, so the result is only the pre-handler's.
		if (ev2 != null) {
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
				// older platforms get a copy of the event
				ev2 = copy = MotionEvent.obtain(ev2);
				// OR-ing counts the event as handled if either the pre-handler or a child handled
				// it.
				result |= super.dispatchTouchEvent(ev2);
			} else {
				result |= super.dispatchTouchEvent(ev2);
			}
		}
		
		// do we want to handle the touch after the event?
		if (postProcessListener != null) {
			// The filter sees the event the children saw, or the original if it was withheld. Its
			// return replaces the result entirely.
			ev2 = (ev2 == null ? ev : ev2);
			result = postProcessListener.filterTouch(ev2, result);
		}
	
		if (copy != null) {
			copy.recycle();
		}
		return result;
	}

	
    public void setPostProcessTouchListener(TouchFilter filter) {
    	this.postProcessListener = filter;
    }


	public void setPreProcessTouchListener(TouchHandler handler) {
		this.preProcessListener = handler;
	}
	

}
