/*
 * Fragment supplying a PhotoStreamDashboardFeed constructed with -1 to its DashboardFeedFragment
 * base.
 */
package com.pelvazo.lyricplayer.android.home;

public class DashboardPhotostreamFeedFragmentStaggered extends DashboardFeedFragment {
    public DashboardPhotostreamFeedFragmentStaggered() {
        super(new PhotoStreamDashboardFeed(-1));
    }
}
