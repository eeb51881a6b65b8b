/*
 * Dashboard fragment handing a PhotoStreamDashboardFeed constructed with -1 to DashboardFragment2.
 */
package com.pelvazo.lyricplayer.android.home;

public class DashboardPhotostreamFeedFragment extends DashboardFragment2 {
    public DashboardPhotostreamFeedFragment() {
        super(new PhotoStreamDashboardFeed(-1));
    }
}
