/*
 * Value setter that casts the value to MPDStatus.STATUS and hands it to the controls fragment's
 * onStatusChanged. Other types throw ClassCastException.
 */
package com.pelvazo.lyricplayer.android.player;

import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.lyricplayer.android.common.activity.ValueSetter;

final class PlayerStatusChangeListener implements ValueSetter {
    final MusicPlayerControlsFragment fragment;

    PlayerStatusChangeListener(MusicPlayerControlsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void set(Object o) {
        fragment.onStatusChanged((MPDStatus.STATUS) o);
    }
}
