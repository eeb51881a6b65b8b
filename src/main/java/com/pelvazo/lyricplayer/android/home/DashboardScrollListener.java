/*
 * Drives paging of the dashboard list from scroll events. When the user is scrolling and the last
 * visible position plus fragment.getLastPageIndex() reaches the item count, it calls loadMore if
 * canLoadMore(true) allows it. It also updates the feed selector's visibility on every scroll, and
 * it loads more when scrolling becomes enabled.
 */
package com.pelvazo.lyricplayer.android.home;

import android.widget.AbsListView;

import com.pelvazo.common.view.ScrollEnabledListener;

final class DashboardScrollListener implements ScrollEnabledListener {
    final DashboardFragment fragment;
    DashboardScrollListener(DashboardFragment fragment) {
        this.fragment = fragment;
        // Starting idle keeps onScroll calls made before any user scroll from loading a page.
        scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    }

    private int scrollState;

    @Override
    public final void onScrollStateChanged(AbsListView view, int newState) {
        // Repeated notices of the same state are ignored.
        if (newState != scrollState) {
            scrollState = newState;

            // on older platforms, check for more data as soon as a touch scroll starts
            if (android.os.Build.VERSION.SDK_INT < 9 && DashboardScrollListener.this.fragment.canLoadMore(true) && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                final int totalItemCount = view.getCount();
                final int visibleItemCount = view.getChildCount();
                final int firstVisibleItem = view.getFirstVisiblePosition();

                // Example: 20 rows, first visible 12, 5 visible and getLastPageIndex() 3 give 12 +
                // 5 + 3 = 20 >= 20, so the next page loads.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount + DashboardScrollListener.this.fragment.getLastPageIndex() >= totalItemCount) {
                    DashboardScrollListener.this.fragment.loadMore();
                }
            }
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        DashboardScrollListener.this.fragment.updateFeedSelectorVisibility();

        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE && totalItemCount > 0 && firstVisibleItem + visibleItemCount + DashboardScrollListener.this.fragment.getLastPageIndex() >= totalItemCount) {
            // we're between prefetchDistance from the end of the list: load next page
            if (DashboardScrollListener.this.fragment.canLoadMore(true)) {
                DashboardScrollListener.this.fragment.loadMore();
            }
        }
    }

    @Override
    public final void onScrollEnabledChanged(boolean scrollEnabled) {
        if (scrollEnabled && DashboardScrollListener.this.fragment.canLoadMore(true)) DashboardScrollListener.this.fragment.loadMore();
    }
}
