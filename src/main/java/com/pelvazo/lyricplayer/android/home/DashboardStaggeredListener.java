/*
 * DashboardListener bound to a staggered dashboard fragment; it only holds that reference.
 */
package com.pelvazo.lyricplayer.android.home;

final class DashboardStaggeredListener implements DashboardListener {

    final ViewPagerFragmentDashboardStaggered staggered;

    DashboardStaggeredListener(ViewPagerFragmentDashboardStaggered staggered) {
        this.staggered = staggered;
    }
}
