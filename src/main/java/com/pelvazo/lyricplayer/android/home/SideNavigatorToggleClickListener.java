package com.pelvazo.lyricplayer.android.home;

import android.view.View;

final class SideNavigatorToggleClickListener implements View.OnClickListener {

    final SideNavigatorFragment fragment;

    SideNavigatorToggleClickListener(SideNavigatorFragment fragment2) {
        fragment = fragment2;
    }

    /**
     * Runs access$3400 first, then access$2000, the same final call the other side-navigator
     * clicks make.
     */
    @Override
    public final void onClick(View view) {
        SideNavigatorFragment.access$3400(fragment);
        SideNavigatorFragment.access$2000(fragment);
    }
}
