/*
 * Value setter that casts the incoming value to Song and passes it to the controls fragment's
 * updateSong. Other types throw ClassCastException.
 */
package com.pelvazo.lyricplayer.android.player;

import com.pelvazo.common.model.Song;
import com.pelvazo.lyricplayer.android.common.activity.ValueSetter;

final class PlayerSongChangeListener implements ValueSetter {
    final MusicPlayerControlsFragment fragment;

    PlayerSongChangeListener(MusicPlayerControlsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void set(Object o) {
        fragment.updateSong((Song) o);
    }
}
