/*
 * ListView that wraps every non-null adapter in a HeaderFooterAdapter and holds an integer scroll
 * offset mode that requests a new layout when set.
 */
package com.pelvazo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

public class LyricListViewWidget extends ListView {

	private int scrollOffsetMode = 0;

	public LyricListViewWidget(Context context) {
		super(context);
	}

	public LyricListViewWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LyricListViewWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollOffsetMode(int mode) {
		scrollOffsetMode = mode;
		// A new layout pass follows every call, even when the mode is unchanged.
		requestLayout();
	}
	
	public final int getScrollOffsetMode() {
		return scrollOffsetMode;
	}

	// declared here so that SpacerView, in this package, can size itself with them
	@Override
	protected int getTopPaddingOffset() {
		return super.getTopPaddingOffset();
	}

	@Override
	protected int getBottomPaddingOffset() {
		return super.getBottomPaddingOffset();
	}

	@Override
	public void setAdapter(ListAdapter adapt) {
		// A null adapter is passed through unwrapped; otherwise the base list holds the wrapper
		// rather than the caller's adapter.
		if (adapt != null) {
			super.setAdapter(new HeaderFooterAdapter(this.getContext(), adapt));
		} else {
			super.setAdapter(null);
		}
	}

}
