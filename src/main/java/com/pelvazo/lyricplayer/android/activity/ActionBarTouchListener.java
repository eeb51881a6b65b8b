/*
 * Starts side-navigator tracking when a finger goes down on the action bar, then hands the rest of
 * that gesture to the main layout, which feeds each later event to the slider.
 */
package com.pelvazo.lyricplayer.android.activity;

import android.view.MotionEvent;

import com.pelvazo.common.view.TouchInterceptor;

final class ActionBarTouchListener implements TouchInterceptor {
    final SideNavController owner;

    ActionBarTouchListener(SideNavController owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onInterceptTouch(MotionEvent event, boolean consumed) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            this.owner.getSideNav().startTracking();
            this.owner.mainLayout.setPostProcessTouchListener(new MainLayoutPostTouchListener(this));
        }
        return consumed;
    }
}
