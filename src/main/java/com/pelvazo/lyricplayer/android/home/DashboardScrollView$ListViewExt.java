package com.pelvazo.lyricplayer.android.home;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

import java.lang.reflect.Field;

// list view that does not intercept touches while the parent dashboard scroll view is not scrolled to its end
public class DashboardScrollView$ListViewExt extends com.pelvazo.common.view.ListViewExt {
	public DashboardScrollView$ListViewExt(Context context) {
		super(context);
		initFlingVelocity(context);
	}

	public DashboardScrollView$ListViewExt(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFlingVelocity(context);
	}

	public DashboardScrollView$ListViewExt(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFlingVelocity(context);
	}

	private void initFlingVelocity(Context context) {
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// process event on gesture down
		final boolean shouldIntercept = !((ev.getAction() & 0xff) == MotionEvent.ACTION_DOWN && !DashboardScrollView.isParentAtEnd(this));

		// On ACTION_DOWN while the parent is not at its end, the list declines the gesture so the
		// parent scroll view takes it.
		if(shouldIntercept) {
			return super.onInterceptTouchEvent(ev);
		} else {
			return false;
		}
	}

	private int minFlingVelocity;

	@Override
	@TargetApi(9)
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		boolean result = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
				maxOverScrollY, isTouchEvent);

		// Overscrolling upward past the list top while the parent is at its end scrolls the parent
		// back up.
		if(result && deltaY < 0 && scrollY <= 0) {
			// pass overscroll events
			final DashboardScrollView parent = DashboardScrollView.findParentScrollView(this);
			if(parent != null && parent.isScrolledToEnd()) {
				final float scrollVel = getScrollVelocity(isTouchEvent);
				final int velocity = Math.abs(Math.round(scrollVel));
				// A slow overscroll scrolls the parent by half its range, for example -270 for a
				// range of 540. A fast one flings the parent upward at the list's speed.
				if(velocity <= minFlingVelocity) {
					// simulate a scroll to top
					parent.smoothScrollBy(0, -parent.getMaxScrollY() / 2);
				} else {
					// power fling upwards
					parent.fling(-velocity);
				}
			}
		}

		return result;
	}

	@Override
	protected final void onScrollPositionChanged(int position, int top) {
		super.onScrollPositionChanged(position, top);

		// work-around to intercept stretch on downwards drag (before API 9)
		try {
			// Below API 9 there is no overScrollBy, so a positive non-public mMotionCorrection at
			// the first item stands in for a top overscroll. Here a slow scroll goes all the way
			// to the top. A failed lookup is swallowed and the parent is left unchanged.
			if(Build.VERSION.SDK_INT < 9 && position != top && position == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && getFirstVisiblePosition() <= 0) {
				final Field mMotionCorrection = AbsListView.class.getDeclaredField("mMotionCorrection");
				mMotionCorrection.setAccessible(true);
				final int motionCorrection = (Integer) mMotionCorrection.get(this);
				if(motionCorrection > 0) {
					// if scroll is at end, forward scroll event
					final DashboardScrollView parent = DashboardScrollView.findParentScrollView(this);
					if(parent != null && parent.isScrolledToEnd()) {
						final int velocity = Math.abs(Math.round(getScrollVelocity(true)));
						if(velocity <= minFlingVelocity) {
							// simulate a scroll to top
							parent.smoothScrollTo(0, 0);
						} else {
							// power fling upwards
							parent.fling(-velocity);
						}
					}
				}
			}
		} catch(Exception e) {
			// eat all exceptions
		}
	}
}
