/*
 * ValueSetter that hands each new song to the side mini player for display.
 */
package com.pelvazo.lyricplayer.android.home;

import com.pelvazo.common.model.Song;
import com.pelvazo.lyricplayer.android.common.activity.ValueSetter;

final class SideMiniPlayerSongListener implements ValueSetter {

    final SideMiniPlayer player;

    SideMiniPlayerSongListener(SideMiniPlayer player) {
        this.player = player;
    }

    @Override
    public final void set(Object value) {
        // The value must be a Song or null; another type throws ClassCastException.
        Song song = (Song) value;
        player.updateSong(song);
    }
}
