/*
 * Callback object bound to the side navigator fragment; it only holds that reference.
 */
package com.pelvazo.lyricplayer.android.home;

import com.pelvazo.lyricplayer.android.sessionm.SessionMCallbacks;

final class SideNavigatorSessionListener implements SessionMCallbacks {

    final SideNavigatorFragment fragment;

    SideNavigatorSessionListener(SideNavigatorFragment fragment) {
        this.fragment = fragment;
    }
}
