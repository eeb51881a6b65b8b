package com.pelvazo.lyricplayer.android.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewConfiguration;

/**
 * Grid counterpart of ListViewExt. It defers to the parent scroll view and scrolls the parent back
 * up when the parent is at its end.
 */
public class DashboardScrollView$StaggeredGridViewExt extends com.pelvazo.common.view.StaggeredGridViewExt {
        private int minFlingVelocity;

        // process superclass constructors

        public DashboardScrollView$StaggeredGridViewExt(Context context) {
                super(context);
                initFlingVelocity(context);
        }
        public DashboardScrollView$StaggeredGridViewExt(Context context, AttributeSet attrs) {
                super(context, attrs);
                initFlingVelocity(context);
        }
        public DashboardScrollView$StaggeredGridViewExt(Context context, AttributeSet attrs, int defStyle) {
                super(context, attrs, defStyle);
                initFlingVelocity(context);
        }

        private void initFlingVelocity(Context context) {
                minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        }

        @Override
        protected final boolean isParentAtEnd() {
                return DashboardScrollView.isParentAtEnd(this);
        }

        @Override
        protected final boolean onFlingStart(int velocity) {
                boolean consumed = false;

                // A positive velocity is always consumed here, even with no parent or with the
                // parent not at its end. Only other velocities reach the base class.
                if(velocity > 0) {
                        consumed = true;
                        final DashboardScrollView parent = DashboardScrollView.findParentScrollView(this);
                        if(parent != null && parent.isScrolledToEnd()) {
                                // The passed velocity is replaced by the grid's own measured
                                // speed. A slow one scrolls the parent by half its range.
                                velocity = Math.abs(Math.round(getScrollVelocity()));
                                if(velocity <= minFlingVelocity) {
                                        // simulate a scroll to top
                                        parent.smoothScrollBy(0, -parent.getMaxScrollY() / 2);
                                } else {
                                        // power fling upwards
                                        parent.fling(-velocity);
                                }
                        }
                }

                return consumed ? consumed : super.onFlingStart(velocity);
        }
}
