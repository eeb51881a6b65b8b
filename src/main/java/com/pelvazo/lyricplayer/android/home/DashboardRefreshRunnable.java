package com.pelvazo.lyricplayer.android.home;

import android.view.View;

final class DashboardRefreshRunnable implements Runnable {

    final ViewPagerFragmentDashboard dashboard;

    DashboardRefreshRunnable(ViewPagerFragmentDashboard dashboard) {
        this.dashboard = dashboard;
    }

    /**
     * Does nothing if there is no active info view or if it is not VISIBLE.
     */
    @Override
    public final void run() {
        View infoView = dashboard.getActiveInfoView();
        if (infoView != null && infoView.getVisibility() == View.VISIBLE) {
            ViewPagerFragmentDashboard.syncListPositions(dashboard);
        }
    }
}
