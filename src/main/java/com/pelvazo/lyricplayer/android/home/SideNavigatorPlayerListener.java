/*
 * StatsListener that refreshes the side navigator's mini player each time the player statistics
 * change.
 */
package com.pelvazo.lyricplayer.android.home;

import com.pelvazo.common.media.StatsListener;

final class SideNavigatorPlayerListener implements StatsListener {

    final SideNavigatorFragment fragment;

    SideNavigatorPlayerListener(SideNavigatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStatsChanged() {
        fragment.updateMiniPlayer();
    }
}
