/*
 * Refreshes the staggered dashboard's helper whenever a value is set; the value itself is ignored.
 */
package com.pelvazo.lyricplayer.android.home;

import com.pelvazo.lyricplayer.android.common.activity.ValueSetter;

final class StaggeredRefreshListener implements ValueSetter
{
    final ViewPagerFragmentDashboardStaggered staggeredFragment;
    
    StaggeredRefreshListener(ViewPagerFragmentDashboardStaggered staggeredFragment)
    {
        this.staggeredFragment = staggeredFragment;
    }
    
    @Override
    public final void set(Object newMode)
    {
        this.staggeredFragment.dashboardHelper.refresh();
    }
}
