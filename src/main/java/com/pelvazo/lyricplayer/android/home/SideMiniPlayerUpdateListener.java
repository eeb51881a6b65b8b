/*
 * ValueSetter that ignores its value and redraws the side mini player's buttons whenever a value
 * is set.
 */
package com.pelvazo.lyricplayer.android.home;

import com.pelvazo.lyricplayer.android.common.activity.ValueSetter;

final class SideMiniPlayerUpdateListener implements ValueSetter {

    final SideMiniPlayer player;

    SideMiniPlayerUpdateListener(SideMiniPlayer player) {
        this.player = player;
    }

    @Override
    public final void set(Object value) {
        player.updateButtons();
    }
}
