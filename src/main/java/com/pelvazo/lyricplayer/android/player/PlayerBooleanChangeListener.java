/*
 * Value setter that passes a Boolean to the controls fragment's shuffle button update; any other
 * value type throws ClassCastException.
 */
package com.pelvazo.lyricplayer.android.player;

import com.pelvazo.lyricplayer.android.common.activity.ValueSetter;

final class PlayerBooleanChangeListener implements ValueSetter {
    final MusicPlayerControlsFragment fragment;

    PlayerBooleanChangeListener(MusicPlayerControlsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void set(Object o) {
        fragment.updateShuffleButton((Boolean) o);
    }
}
