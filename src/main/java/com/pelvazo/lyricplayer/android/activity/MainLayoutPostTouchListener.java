/*
 * Forwards every touch the main layout passes on to the side slider and returns the consumed flag
 * unchanged; it is installed on a down event and removed when the slider reports release.
 */
package com.pelvazo.lyricplayer.android.activity;

import android.view.MotionEvent;

import com.pelvazo.common.view.TouchHandler;

final class MainLayoutPostTouchListener implements TouchHandler {
    final ActionBarTouchListener owner;

    MainLayoutPostTouchListener(ActionBarTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onHandleTouch(MotionEvent event, boolean consumed) {
        this.owner.owner.getSideNav().handleTouch(event);
        return consumed;
    }
}
