/*
 * ValueSetter that ignores the value it receives and asks the dashboard helper to refresh each
 * time a value is set.
 */
package com.pelvazo.lyricplayer.android.home;

import com.pelvazo.lyricplayer.android.common.activity.ValueSetter;

final class DashboardPagerRefreshListener implements ValueSetter {

    final ViewPagerFragmentDashboard dashboard;

    DashboardPagerRefreshListener(ViewPagerFragmentDashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public final void set(Object arg) {
        dashboard.dashboardHelper.refresh();
    }
}
