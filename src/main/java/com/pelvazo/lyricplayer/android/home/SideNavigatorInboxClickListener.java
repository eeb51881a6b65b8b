package com.pelvazo.lyricplayer.android.home;

import android.view.View;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;

final class SideNavigatorInboxClickListener implements android.view.View.OnClickListener {

    final SideNavigatorFragment fragment;

    SideNavigatorInboxClickListener(SideNavigatorFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Builds a player controller from the activity and shows the player, then runs closeSideMenu.
     */
    @Override
    public final void onClick(View view) {
        ((MainTabbedActivity) fragment.getActivity()).createPlayerController().showPlayer();
        fragment.closeSideMenu();
    }
}
