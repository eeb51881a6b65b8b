/*
 * GridView that keeps its own GridRecycleListener installed and only stores listeners set by
 * callers. Text-filter changes reach the base class only while the view is attached and not
 * temporarily detached.
 */
package com.pelvazo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

/** special handling for gridviews
 */
public class GridViewExt extends GridView {
	
	/**
	 * Set between attach and detach; together with temporarilyDetached it gates onTextChanged.
	 */
	private boolean attached;
	
	/** until onFinishTemporaryDetach() is called */
	private boolean temporarilyDetached;

	/** listener set from outside, called by the internal recycler listener */
    AbsListView.RecyclerListener recyclerListener;
    
	public GridViewExt(Context context, AttributeSet attrs) {
		super(context, attrs);
		initListeners();
	}

	public GridViewExt(Context context) {
		super(context);
		initListeners();
	}
	
	public GridViewExt(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initListeners();
	}

	/**
	 * Goes through super, so the overriding setter below cannot replace the internal listener.
	 */
	private void initListeners() {
		// actual receiver of recycler event
		super.setRecyclerListener(new GridRecycleListener(this));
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
    public void setRecyclerListener(AbsListView.RecyclerListener l) {
    	// Stores the listener instead of calling super, so the listener installed at construction
    	// stays in place.
    	recyclerListener = l;
    }
    
	@Override
	public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		// Text changes that arrive while detached or temporarily detached are dropped.
		if (attached && !temporarilyDetached) {
			super.onTextChanged(text, start, lengthBefore, lengthAfter);
		}
	}

}
