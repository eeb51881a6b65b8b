/*
 * ValueSetter that shows a boolean flag as the mini player's shuffle icon.
 */
package com.pelvazo.lyricplayer.android.home;

import com.pelvazo.lyricplayer.android.common.activity.ValueSetter;

final class SideMiniPlayerFlagListener implements ValueSetter {

    final SideMiniPlayer player;

    SideMiniPlayerFlagListener(SideMiniPlayer player1) {
        player = player1;
    }

    @Override
    public final void set(Object value) {
        // The value is unboxed, so it must be a non-null Boolean.
        player.setShuffleIcon((Boolean) value);
    }
}
