/*
 * ValueSetter that ignores the new value and refreshes the side navigator's login buttons whenever
 * a value is set.
 */
package com.pelvazo.lyricplayer.android.home;

import com.pelvazo.lyricplayer.android.common.activity.ValueSetter;

final class SideNavigatorUpdateListener implements ValueSetter {

    final SideNavigatorFragment fragment;

    SideNavigatorUpdateListener(SideNavigatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void set(Object value) {
        fragment.updateLoginButtons();
    }
}
