/*
 * View that sizes itself to a fixed 1.61 ratio, taking one side from the measure spec and ignoring
 * the spec mode.
 */
package com.pelvazo.common.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;

public class SongIdAnimationView extends View {
	
	public SongIdAnimationView(Context context) {
		super(context);
	}

	public SongIdAnimationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SongIdAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onMeasure (int  widthMeasureSpec, int  heightMeasureSpec) {
		
		int w;
		int h;
			
	    Configuration config = getResources().getConfiguration();
	    // In landscape the height comes from the spec and the width is derived, so 600 px tall
	    // gives 372 px wide. In portrait the width is taken, so 720 px wide gives 447 px tall.
	    if (Configuration.ORIENTATION_LANDSCAPE == config.orientation) {
	        h = View.MeasureSpec.getSize(heightMeasureSpec);
			w = (int) (h / 1.61);
	    } else {
	    	w = View.MeasureSpec.getSize(widthMeasureSpec);
			h = (int) (w / 1.61);
	    }	
		setMeasuredDimension(w, h);
	}
}
