package com.pelvazo.lyricplayer.android.home;

import android.content.Context;
import android.util.AttributeSet;

public class DashboardScrollView$ViewPager extends com.pelvazo.lyricplayer.android.viewpager.ViewPager {
        public DashboardScrollView$ViewPager(Context context) {
                super(context);
                initPageListener();
        }
        public DashboardScrollView$ViewPager(Context context, AttributeSet attributes) {
                super(context, attributes);
                initPageListener();
        }

        public DashboardScrollView$ViewPager(Context context, AttributeSet attrs, int defStyle) {
                super(context, attrs);
                initPageListener();
        }

        /**
         * Installs the internal page change listener.
         */
        private void initPageListener() {
                // The internal listener is installed through super because this class's setter
                // only stores the caller's listener in pageChangeListener. It never replaces the
                // internal one.
                super.setOnPageChangeListener(new DashboardPageChangeListener(this, (byte) 0));
        }

        //
        // onPageChangeListener (overridden)
        //

        @Override
        public void setOnPageChangeListener(android.support.v4.view.bh listener) {
                // internal listener already set, cache listener for later use
                pageChangeListener = listener;
        }

        // listener set by callers
        android.support.v4.view.bh pageChangeListener;
}
