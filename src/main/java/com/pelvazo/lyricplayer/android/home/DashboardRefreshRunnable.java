package com.pelvazo.lyricplayer.android.home;

import android.view.View;

final class DashboardRefreshRunnable implements Runnable {

    final ViewPagerFragmentDashboard dashboard;

    DashboardRefreshRunnable(ViewPagerFragmentDashboard dashboard) {
        this.dashboard = dashboard;
    }

    /**
     * Does nothing if there is no active info view or if it is not VISIBLE (0 is View.VISIBLE).
     */
    @Override
    public final void run() {
        View infoView = dashboard.getActiveInfoView();
        if (infoView != null && infoView.getVisibility() == 0) {
            ViewPagerFragmentDashboard.syncListPositions(dashboard);
        }
    }
}
