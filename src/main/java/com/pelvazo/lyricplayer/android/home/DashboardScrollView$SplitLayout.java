package com.pelvazo.lyricplayer.android.home;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stacks children at full width. The last child gets exactly the height left after the visible
 * children that follow the first SplitView. Example: height 1000, header 400, split, bar 100,
 * list: the list gets 900, the total is 1400, and at the end the bar and list fill the screen.
 */
public class DashboardScrollView$SplitLayout extends ViewGroup {
        public DashboardScrollView$SplitLayout(Context context) {
                super(context);
        }
        public DashboardScrollView$SplitLayout(Context context, AttributeSet attrs) {
                super(context, attrs);
        }
        public DashboardScrollView$SplitLayout(Context context, AttributeSet attrs, int defStyle) {
                super(context, attrs, defStyle);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // fall back to the display size when the measure spec is unspecified
                final DisplayMetrics metrics = getResources().getDisplayMetrics();

                int measuredWidth = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
                        ? MeasureSpec.getSize(widthMeasureSpec) : metrics.widthPixels;

                int measuredHeight = MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED
                        ? MeasureSpec.getSize(heightMeasureSpec) : metrics.heightPixels;

                final int count = getChildCount();

                int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);
                int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.AT_MOST);

                int totalChildHeight = 0;
                boolean splitReached = false;
                // Measures every child but the last. Visible children after the split reduce the
                // height left for the last one.
                for(int i=0; i<count-1; i++) {
                        final View child = getChildAt(i);

                        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

                        final int h = child.getMeasuredHeight();

                        if(child.getVisibility() != GONE) {
                                totalChildHeight += h;
                                if(splitReached) {
                                        measuredHeight -= h;
                                }
                        }

                        if(!splitReached && child instanceof DashboardScrollView$SplitView) {
                                splitReached = true;
                        }
                }

                if(count > 0) {
                        final View lastChild = getChildAt(count-1);

                        // With no SplitView present, the last child gets the full height.
                        childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);

                        lastChild.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                        totalChildHeight += lastChild.getMeasuredHeight();
                }

                // set measured dimension
                setMeasuredDimension(measuredWidth, totalChildHeight);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
                int childLeft;
                int childTop;
                int childRight;
                int childBottom;
                int childMeasuredHeight;

                // Every child spans the full width, and padding is ignored.
                int childWidth = r - l;

                childTop = 0;

                final int count = getChildCount();
                for(int i=0; i<count; i++) {
                        final View child = getChildAt(i);

                        childMeasuredHeight = child.getMeasuredHeight();

                        childLeft = 0;
                        childRight = childLeft + childWidth;
                        childBottom = childTop + childMeasuredHeight;

                        child.layout(childLeft, childTop, childRight, childBottom);

                        // Gone children are laid out but take no vertical space. The last child
                        // always advances, which matches its inclusion in the measured total.
                        if(child.getVisibility() != GONE || i >= count-1) {
                                // child not gone or is last, add to top
                                childTop += childMeasuredHeight;
                        }
                }
        }
}
