/*
 * ListView that intercepts its scroll and recycler listener setters, so its own ListScrollListener
 * and ListRecycleListener stay installed while caller listeners are kept in fields. It records the
 * overscroll direction to report vertical edge hits to a ScrollEnabledListener. It stops any
 * running scroll or fling before setSelectionFromTop, and reads scroll velocity from AbsListView's
 * private fields by reflection. Text-filter changes reach the base class only while attached and
 * not temporarily detached.
 */
package com.pelvazo.common.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.VelocityTracker;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.OverScroller;
import android.widget.Scroller;

import com.pelvazo.common.AndroidUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** special handling for listviews
 * forwards scroll and recycler events and ignores text changes while detached
 */
public class ListViewExt extends ListView {
	
	/** to pass on scrolling events */
	AbsListView.OnScrollListener onUpstreamScrollListener;

    /**
     * Package-visible offset, reset to 0 at construction and on detach.
     */
    int scrollOffset;
    
	/** listener set from outside, called by the internal recycler listener */
    AbsListView.RecyclerListener recyclerListener;
    
    private boolean attached;
    
	/** until onFinishTemporaryDetach() is called */
	private boolean temporarilyDetached;
	
	
	/** to distinguish up/down overscroll events */
	private boolean overscrolledDown;
    
	public ListViewExt(Context context, AttributeSet attrs) {
		super(context, attrs);
        initListeners();
	}

	public ListViewExt(Context context) {
		super(context);
        initListeners();
	}

	public ListViewExt(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        initListeners();
	}
    
	private void initListeners() {
        // Goes through super, so the overriding setters below cannot replace the internal
        // listeners.
        scrollOffset = 0;
		// actual receiver of scroll event
        super.setOnScrollListener(new ListScrollListener(this));
		// actual receiver of recycler event
        super.setRecyclerListener(new ListRecycleListener(this));
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		attached = false;
		temporarilyDetached = false;
        scrollOffset = 0;
		super.onDetachedFromWindow();
	}

	@Override
	public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        temporarilyDetached = true;
	}
	
	@Override
	public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        temporarilyDetached = false;
	}
    
    /** overload to keep the listener for event callback */
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
    	// Only stored; onOverScrolled reads it to report edge hits.
    	onUpstreamScrollListener = l;
    }
    
	@TargetApi(9)
	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		// Only vertical clamping is reported, using the direction recorded by the preceding
		// overScrollBy.
		if (clampedY && onUpstreamScrollListener instanceof ScrollEnabledListener) {
			((ScrollEnabledListener)onUpstreamScrollListener).onScrollEnabledChanged(overscrolledDown);
		}
	}
	
	@TargetApi(9)
	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
		      int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
		      boolean isTouchEvent) {
		// Recorded before super, which may call onOverScrolled within this call; true for a
		// positive deltaY.
		overscrolledDown = deltaY > 0;
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
	}

    @Override
    public void setSelectionFromTop(int position, int y) {
    	// Labelled block, so a missing stop method skips the rest of the stopping code and goes
    	// straight to the selection.
    	stopScroll:
    	try {
	       	// From API 14, a zero-distance smooth scroll replaces any running one.
	       	if (Build.VERSION.SDK_INT >= 14) {
	        	// interrupts any running scroll
	        	ListViewExt.this.smoothScrollBy(0, 0);
	        	
	       	} else {
	       		// On older APIs, the position scroller is read from AbsListView's private field by
	       		// name, and its stop method is invoked if present.
	       		Field fldRunnable = AbsListView.class.getDeclaredField("mPositionScroller");
	       		fldRunnable.setAccessible(true);
	       		Object runnable = fldRunnable.get(ListViewExt.this);
	       		if (runnable != null) {
	       			Method stopPos = AndroidUtils.findMethodByName(runnable.getClass(), "stop");
	       			if (stopPos == null) {
	       				// no stop method: skip ending the fling
	       				break stopScroll;
	       			}
	       			stopPos.setAccessible(true);
	       			stopPos.invoke(runnable);
	       		}
	       		
	       		// Then the fling runnable's endFling is invoked when found.
	       		runnable = getFlingRunnable();
	       		if (runnable != null) {
		        	Method endFling = AndroidUtils.findMethodByName(runnable.getClass(), "endFling");
		        	if (endFling != null) {
		        		endFling.setAccessible(true);
		        		endFling.invoke(runnable);
		        	}
	       		}
	       	}
    	} catch (Exception e) {
    	}
       	// Reflection failures are swallowed, so the selection is applied in every case.
       	super.setSelectionFromTop(position, y);
    }
    
    /**
     * Returns null when the field is absent or unreadable.
     */
    private Object getFlingRunnable() {
    	Object ret = null;
		try {
			Field fldRunnable = AbsListView.class.getDeclaredField("mFlingRunnable");
			fldRunnable.setAccessible(true);
			ret = fldRunnable.get(ListViewExt.this);
		} catch (Exception e) {
		}
    	return ret;
    }
    
    /** USE ONLY IF CURRENTLY SCROLLING */
    @TargetApi(14)
    public final float getScrollVelocity(boolean touch) {
    	// Stays 0 when no tracker, runnable or scroller is found, or when any lookup throws.
    	float ret = 0;
		try {
			// The touch path reads the velocity tracker; the fling path reads the fling runnable's
			// scroller.
			if (touch) {
				Field fldTracker = AbsListView.class.getDeclaredField("mVelocityTracker");
				fldTracker.setAccessible(true);
				Object tracker = fldTracker.get(ListViewExt.this);
				if (tracker != null) {
					// Velocity is computed per 1000 ms, i.e. pixels per second, and only the Y
					// component is returned.
					if (tracker instanceof VelocityTracker) {
						((VelocityTracker)tracker).computeCurrentVelocity(1000);
						ret = ((VelocityTracker)tracker).getYVelocity();
					}
				}
				
			} else {
				Object runnable = getFlingRunnable();
				if (runnable != null) {
					Field fldScroller = runnable.getClass().getDeclaredField("mScroller");
					fldScroller.setAccessible(true);
					Object scroller = fldScroller.get(runnable);
					// OverScroller exposes getCurrVelocity publicly from API 9; on a plain
					// Scroller it is called through reflection.
					if (Build.VERSION.SDK_INT >= 9 && scroller instanceof OverScroller) {
						ret = ((OverScroller)scroller).getCurrVelocity();
					} else if (scroller instanceof Scroller) {
			        	Method m = AndroidUtils.findMethodByName(scroller.getClass(), "getCurrVelocity");
			        	if (m != null) {
			        		m.setAccessible(true);
			        		ret = (Float) m.invoke(scroller);
			        	}
					}
				}
			}
		} catch (Exception e) {
		}
    	return ret;
    }
    
    /** hook for subclasses */
    protected void onScrollPositionChanged(int top, int bottom) {
    }

    /** overload to keep the listener for event callback
     * so the internal listener is not replaced
     */
    @Override
    public void setRecyclerListener(AbsListView.RecyclerListener l) {
    	// Stored instead of passed on, so ListRecycleListener stays the real recycler listener.
    	recyclerListener = l;
    }
    
	@Override
	public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		// Filter text changes are dropped while detached or temporarily detached.
		if (attached && !temporarilyDetached) {
			super.onTextChanged(text, start, lengthBefore, lengthAfter);
		}
	}

}
