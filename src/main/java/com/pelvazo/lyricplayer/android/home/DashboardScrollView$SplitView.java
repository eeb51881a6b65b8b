package com.pelvazo.lyricplayer.android.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Zero-height marker. SplitLayout starts reserving the last child's space after the first one it
 * finds.
 */
public class DashboardScrollView$SplitView extends View {
        public DashboardScrollView$SplitView(Context context) {
                super(context);
        }
        public DashboardScrollView$SplitView(Context context, AttributeSet attrs) {
                super(context, attrs);
        }
        public DashboardScrollView$SplitView(Context context, AttributeSet attrs, int defStyle) {
                super(context, attrs, defStyle);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
        }
}
