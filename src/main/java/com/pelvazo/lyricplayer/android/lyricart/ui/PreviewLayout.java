/*
 * A FrameLayout that measures itself square where the specs allow, then hands children exact specs
 * of the chosen size.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

public class PreviewLayout extends FrameLayout {

	public PreviewLayout(Context context) {
		super(context);
	}

	public PreviewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PreviewLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int wmode = MeasureSpec.getMode(widthMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		final int hmode = MeasureSpec.getMode(heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Exact specs on both axes are kept. Both unspecified take the smaller display dimension;
		// one unspecified copies the other. An at-most width shrinks to the height, so AT_MOST 500
		// by EXACTLY 300 gives 300×300. An exact width with an at-most height keeps both sizes, so
		// EXACTLY 400 by AT_MOST 600 gives 400×600.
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
			} else if (wmode != MeasureSpec.EXACTLY) {
				width = Math.min(width, height);
				// height will not be less than width
			}
		}
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(width,
				MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
				MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
