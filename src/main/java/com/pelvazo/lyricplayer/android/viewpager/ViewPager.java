package com.pelvazo.lyricplayer.android.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The pager view of a ViewPagerFragment. The pages are the fragments the navigator adds into it.
 * It keeps the scroll state its listener was last told, and swiping between pages can be turned
 * off, leaving the tabs to change the page.
 */
public class ViewPager extends android.support.v4.view.ViewPager {

	private boolean pagingEnabled = true;
	private int scrollState = SCROLL_STATE_IDLE;

	public ViewPager(Context context) {
		super(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final int getScrollState() {
		return scrollState;
	}

	final void setPagingEnabled(boolean enabled) {
		pagingEnabled = enabled;
	}

	@Override
	public void setOnPageChangeListener(final OnPageChangeListener listener) {
		super.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (listener != null) {
					listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				if (listener != null) {
					listener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				scrollState = state;
				if (listener != null) {
					listener.onPageScrollStateChanged(state);
				}
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return pagingEnabled && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return pagingEnabled && super.onTouchEvent(ev);
	}
}
