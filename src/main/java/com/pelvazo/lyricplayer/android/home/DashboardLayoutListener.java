package com.pelvazo.lyricplayer.android.home;

import android.view.ViewTreeObserver;

final class DashboardLayoutListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener {

    final ViewPagerFragmentDashboard dashboard;

    DashboardLayoutListener(ViewPagerFragmentDashboard dashboard) {
        this.dashboard = dashboard;
    }

    /**
     * alignPanels is skipped while the fragment is detached or a scroll is pending; clearScrollPending
     * runs on every layout pass regardless.
     */
    @Override
    public final void onGlobalLayout() {
        if (dashboard.isAdded() && !dashboard.scrollPending) {
            dashboard.alignPanels();
        }
        ViewPagerFragmentDashboard.clearScrollPending(dashboard);
    }
}
