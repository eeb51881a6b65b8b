/*
 * List scroll listener that realigns the dashboard panels only when the top edge of the first
 * visible child has moved since the last callback.
 */
package com.pelvazo.lyricplayer.android.home;

import android.view.View;
import android.widget.AbsListView;

final class DashboardPagerScrollListener implements android.widget.AbsListView.OnScrollListener {

    final ViewPagerFragmentDashboard dashboard;
    private int lastTop;

    DashboardPagerScrollListener(ViewPagerFragmentDashboard dashboard) {
        this.dashboard = dashboard;
        // Integer.MIN_VALUE marks that no top has been seen yet, so the first callback with a
        // child normally triggers alignment.
        lastTop = Integer.MIN_VALUE;
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItemIndex, int visibleItemCount, int totalItemCount) {
        // Child views are indexed from the first visible one
        View firstVisibleItemView = absListView.getChildAt(0);
        // An empty list has no child 0; nothing is aligned and lastTop keeps its old value.
        if (firstVisibleItemView != null) {
            int top = firstVisibleItemView.getTop();
            // Repeated callbacks at the same offset, for example top -40 twice, call alignPanels
            // only once.
            if (lastTop != top) {
                dashboard.alignPanels();
            }
            lastTop = top;
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }
}
