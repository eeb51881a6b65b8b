/*
 * ValueSetter that ignores its value and refreshes the side navigator's mini player whenever a
 * value is set.
 */
package com.pelvazo.lyricplayer.android.home;

import com.pelvazo.lyricplayer.android.common.activity.ValueSetter;

final class SideNavigatorReloadListener implements ValueSetter {

    final SideNavigatorFragment fragment;

    SideNavigatorReloadListener(SideNavigatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void set(Object value) {
        fragment.updateMiniPlayer();
    }
}
