/*
 * Contract for a dashboard screen: resumed and login state, refresh and reset, and its backing
 * Fragment.
 */
package com.pelvazo.lyricplayer.android.home;

import android.support.v4.app.Fragment;

interface DashboardView {
    public boolean isResumed();

    public void refresh();

    public void reset();
    
    public Fragment asFragment();

    public boolean isLoggedIn();
}
