/*
 * StaggeredGridView that can force a relayout by marking the base data as changed, and that
 * forwards edge-reached positions to a ScrollFilter.
 */
package com.pelvazo.common.view;

import android.content.Context;
import android.support.v4.widget.StaggeredGridView;
import android.util.AttributeSet;

/** special handling for StaggeredGridViews
 */
public class StaggeredGridViewExt extends StaggeredGridView {
	
	private ScrollFilter scrollListener;
	
	public StaggeredGridViewExt(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public StaggeredGridViewExt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StaggeredGridViewExt(Context context) {
		super(context);
	}
	
	/** sets the base layout flag, then requests a new layout and redraw */
	public final void markLayoutDirty() {
		// The base flag is set before requestLayout, so it is already in place when that layout
		// pass runs.
		super.dataChanged = true;
		super.requestLayout();
		super.invalidate();
	}

	public void setListener(ScrollFilter listener) {
		scrollListener = listener;
	}

    @Override
    protected boolean onEdgeReached(int position) {
    	if (scrollListener != null) {
    		scrollListener.accept(position);
    	}
    	// Returns false after notifying, whether or not a listener is set.
    	return false;
    }

}
