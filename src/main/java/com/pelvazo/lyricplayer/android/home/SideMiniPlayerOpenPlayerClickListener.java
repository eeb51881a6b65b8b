package com.pelvazo.lyricplayer.android.home;

import android.view.View;

import com.pelvazo.lyricplayer.android.MainTabbedActivity;

final class SideMiniPlayerOpenPlayerClickListener implements android.view.View.OnClickListener {

    final SideMiniPlayer player;

    SideMiniPlayerOpenPlayerClickListener(SideMiniPlayer player) {
        this.player = player;
    }

    /**
     * The player is shown before the side menu closes; a null activity from getActivity would
     * throw here.
     */
    @Override
    public final void onClick(View view) {
        MainTabbedActivity activity = (MainTabbedActivity) player.getActivity();
        activity.createPlayerController().showPlayer();
        activity.getSideMenuHelper().hideSideNav();
    }
}
