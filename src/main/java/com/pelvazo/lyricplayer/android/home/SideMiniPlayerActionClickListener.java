/*
 * Click handler that skips the side mini player to the next track; the clicked view is not read.
 */
package com.pelvazo.lyricplayer.android.home;

import android.view.View;

final class SideMiniPlayerActionClickListener implements android.view.View.OnClickListener {

    final SideMiniPlayer player;

    SideMiniPlayerActionClickListener(SideMiniPlayer player) {
        this.player = player;
    }

    @Override
    public final void onClick(View view) {
        player.skipToNext();
    }
}
