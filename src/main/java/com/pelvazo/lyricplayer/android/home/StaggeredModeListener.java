/*
 * Passes a new player mode to the staggered dashboard's helper: the value given to set is cast to
 * MPDStatus.MODE and handed to updatePlayerMode, so any other type fails with a
 * ClassCastException.
 */
package com.pelvazo.lyricplayer.android.home;

import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.lyricplayer.android.common.activity.ValueSetter;

final class StaggeredModeListener implements ValueSetter
{
    final ViewPagerFragmentDashboardStaggered staggeredFragment;
    
    StaggeredModeListener(ViewPagerFragmentDashboardStaggered staggeredFragment)
    {
        this.staggeredFragment = staggeredFragment;
    }
    
    @Override
    public final void set(Object newMode)
    {
        MPDStatus.MODE mode = (MPDStatus.MODE)newMode;
        this.staggeredFragment.dashboardHelper.updatePlayerMode(mode);
    }
}
