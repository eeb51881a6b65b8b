package com.pelvazo.lyricplayer.android.home;

import android.view.View;

final class SideNavigatorResetClickListener implements android.view.View.OnClickListener {

    final SideNavigatorFragment fragment;

    SideNavigatorResetClickListener(SideNavigatorFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Sends the navigator home, then runs closeSideMenu like the other side-navigator clicks.
     */
    @Override
    public final void onClick(View view) {
        fragment.getPager().queueHome();
        fragment.closeSideMenu();
    }
}
