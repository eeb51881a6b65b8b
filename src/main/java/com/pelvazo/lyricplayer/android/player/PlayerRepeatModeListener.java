/*
 * Value setter that casts the incoming value to PlayerRepeatMode and passes it to the fragment's
 * repeat button update. A value of a different type throws ClassCastException.
 */
package com.pelvazo.lyricplayer.android.player;

import com.pelvazo.common.media.PlayerRepeatMode;
import com.pelvazo.lyricplayer.android.common.activity.ValueSetter;

final class PlayerRepeatModeListener implements ValueSetter {
    final MusicPlayerControlsFragment fragment;

    PlayerRepeatModeListener(MusicPlayerControlsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void set(Object o) {
        fragment.updateRepeatButton((PlayerRepeatMode) o);
    }
}
