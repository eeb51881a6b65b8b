package com.pelvazo.lyricplayer.android.home;

import android.view.View;

final class SideNavigatorRefreshClickListener implements android.view.View.OnClickListener {

    final SideNavigatorFragment fragment;

    SideNavigatorRefreshClickListener(SideNavigatorFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Calls refresh on whatever access$3500 returns, then closeSideMenu; a null return would throw.
     */
    @Override
    public final void onClick(View view) {
        SideNavigatorFragment.access$3500(fragment).refresh();
        fragment.closeSideMenu();
    }
}
