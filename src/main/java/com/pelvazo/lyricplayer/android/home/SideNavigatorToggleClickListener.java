package com.pelvazo.lyricplayer.android.home;

import android.view.View;

final class SideNavigatorToggleClickListener implements View.OnClickListener {

    final SideNavigatorFragment fragment;

    SideNavigatorToggleClickListener(SideNavigatorFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Runs openRewards first, then closeSideMenu, the same final call the other side-navigator
     * clicks make.
     */
    @Override
    public final void onClick(View view) {
        fragment.openRewards();
        fragment.closeSideMenu();
    }
}
