/*
 * Dashboard fragment handing a PopularDashboardFeed constructed with -1 to DashboardFragment2.
 */
package com.pelvazo.lyricplayer.android.home;

public class DashboardPopularFeedFragment extends DashboardFragment2 {
    public DashboardPopularFeedFragment() {
        super(new PopularDashboardFeed(-1));
    }
}
