package com.pelvazo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * A GridView that supports WRAP_CONTENT as a height parameter by measuring
 * itself at its full content height.
 */
public class ExpandableGridView extends GridView {

	/**
	 * Set once the view measures itself at its full content height.
	 */
	private boolean expanded = false;

	public ExpandableGridView(Context context) {
	    super(context);
	}

	public ExpandableGridView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	}

	public ExpandableGridView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	}

	/**
	 * Measures at full content height so all rows show, for use inside a scrolling parent.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		ViewGroup.LayoutParams params = getLayoutParams();
		// Once expanded, it stays expanded even if the params later change from WRAP_CONTENT.
		if(params.height == LayoutParams.WRAP_CONTENT || expanded) {
			expanded = true;
			// A MeasureSpec keeps its size in the low 30 bits. Integer.MAX_VALUE >> 2 is
			// 536,870,911, which fits and acts as unbounded.
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
			// Writes the measured height back into the params, so layout uses the full height.
			params.height = getMeasuredHeight();
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

}
