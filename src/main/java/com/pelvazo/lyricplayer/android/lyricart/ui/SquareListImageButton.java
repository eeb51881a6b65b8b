/*
 * An image button that measures itself as a square, unless both specs are exact, and then passes
 * exact specs to the base ImageButton.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageButton;

public class SquareListImageButton extends ImageButton {

	public SquareListImageButton(Context context) {
		super(context);
	}

	public SquareListImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareListImageButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int wmode = MeasureSpec.getMode(widthMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		final int hmode = MeasureSpec.getMode(heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Order of precedence: both unspecified take the smaller display dimension, and one
		// unspecified copies the other. Then an exact width wins, then an exact height, and two
		// at-most bounds use the smaller. Examples: EXACTLY 120 by AT_MOST 300 gives 120×120, and
		// AT_MOST 300 by AT_MOST 200 gives 200×200.
		if (wmode != MeasureSpec.EXACTLY || hmode != MeasureSpec.EXACTLY) {
			if (wmode == MeasureSpec.UNSPECIFIED
					&& hmode == MeasureSpec.UNSPECIFIED) {
				DisplayMetrics metrics = getContext().getResources()
						.getDisplayMetrics();
				width = Math.min(metrics.widthPixels, metrics.heightPixels);
				height = width;
			} else if (hmode == MeasureSpec.UNSPECIFIED) {
				height = width;
			} else if (wmode == MeasureSpec.UNSPECIFIED) {
				width = height;
			} else if (wmode == MeasureSpec.EXACTLY) {
				height = width;
			} else if (hmode == MeasureSpec.EXACTLY) {
				width = height;
			} else {
				width = Math.min(width, height);
				// height will not be less than width
				height = width;
			}
		}
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(width,
				MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
				MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
