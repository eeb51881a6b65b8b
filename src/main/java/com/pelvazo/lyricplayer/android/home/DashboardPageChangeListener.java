package com.pelvazo.lyricplayer.android.home;

import android.view.ViewParent;

/**
 * Stops parent views from intercepting touches once paging starts, then forwards each page event
 * to pager.pageChangeListener, but only when it is set.
 */
final class DashboardPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

    final DashboardScrollView.ViewPager pager;

    private DashboardPageChangeListener(DashboardScrollView.ViewPager pager) {
        this.pager = pager;
    }

    DashboardPageChangeListener(DashboardScrollView.ViewPager pager, byte ignored) {
        this(pager);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Once the pager leaves the idle state, keep the parent from intercepting touches
        if (state != 0) {
            // getParent is null for a detached pager, so no request is made then.
            ViewParent parent = this.pager.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }

        // Forwarding runs after the intercept request and happens for every state, idle included.
        if (pager.pageChangeListener != null) {
            pager.pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pager.pageChangeListener != null) {
            pager.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (pager.pageChangeListener != null) {
            pager.pageChangeListener.onPageSelected(position);
        }
    }
}
