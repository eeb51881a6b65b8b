/*
 * ValueSetter that passes each new player mode on to the dashboard helper's updatePlayerMode.
 */
package com.pelvazo.lyricplayer.android.home;

import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.lyricplayer.android.common.activity.ValueSetter;

final class DashboardModeListener implements ValueSetter {

    final ViewPagerFragmentDashboard dashboard;

    DashboardModeListener(ViewPagerFragmentDashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public final void set(Object arg) {
        // The value must be an MPDStatus.MODE or null; any other type throws ClassCastException.
        MPDStatus.MODE mode = (MPDStatus.MODE) arg;
        dashboard.dashboardHelper.updatePlayerMode(mode);
    }
}
