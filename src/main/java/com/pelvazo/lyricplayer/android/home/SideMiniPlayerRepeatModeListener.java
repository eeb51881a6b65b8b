/*
 * ValueSetter that shows the repeat mode it receives as the side mini player's repeat icon.
 */
package com.pelvazo.lyricplayer.android.home;

import com.pelvazo.common.media.PlayerRepeatMode;
import com.pelvazo.lyricplayer.android.common.activity.ValueSetter;

final class SideMiniPlayerRepeatModeListener implements ValueSetter {

    final SideMiniPlayer player;

    SideMiniPlayerRepeatModeListener(SideMiniPlayer player) {
        this.player = player;
    }

    @Override
    public final void set(Object value) {
        // The value must be a PlayerRepeatMode or null; another type throws ClassCastException.
        PlayerRepeatMode mode = (PlayerRepeatMode) value;
        player.setRepeatIcon(mode);
    }
}
