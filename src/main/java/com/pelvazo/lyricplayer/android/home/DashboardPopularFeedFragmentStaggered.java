/*
 * Fragment supplying a PopularDashboardFeed constructed with -1 to its DashboardFeedFragment base.
 */
package com.pelvazo.lyricplayer.android.home;

public class DashboardPopularFeedFragmentStaggered extends DashboardFeedFragment {
    public DashboardPopularFeedFragmentStaggered() {
        super(new PopularDashboardFeed(-1));
    }
}
