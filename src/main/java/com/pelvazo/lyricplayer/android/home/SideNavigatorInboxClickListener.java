package com.pelvazo.lyricplayer.android.home;

import android.view.View;

final class SideNavigatorInboxClickListener implements android.view.View.OnClickListener {

    final SideNavigatorFragment fragment;

    SideNavigatorInboxClickListener(SideNavigatorFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Builds a player controller from access$2400 and shows the player, then runs access$2000.
     */
    @Override
    public final void onClick(View view) {
        SideNavigatorFragment.access$2400(fragment).createPlayerController().showPlayer();
        SideNavigatorFragment.access$2000(fragment);
    }
}
