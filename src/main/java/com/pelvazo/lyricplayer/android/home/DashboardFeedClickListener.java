/*
 * Click handler that reads the clicked view's tag and, when it holds a DashboardFeed, makes that
 * feed current on the dashboard through the static setFeed.
 */
package com.pelvazo.lyricplayer.android.home;

import android.view.View;

final class DashboardFeedClickListener implements android.view.View.OnClickListener {

    final ViewPagerFragmentDashboard dashboard;

    DashboardFeedClickListener(ViewPagerFragmentDashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public final void onClick(View view) {
        Object tag = view.getTag();
        // A null tag or a tag of another type is ignored.
        if (tag instanceof DashboardFeed) {
            DashboardFeed feed = (DashboardFeed) tag;
            ViewPagerFragmentDashboard.setFeed(dashboard, feed);
        }
    }
}
