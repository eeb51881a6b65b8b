/*
 * When a touch on the content layout ends with up or cancel, snaps the side navigator to its
 * minimum position, so a drag that stops midway settles; the consumed flag is returned unchanged.
 */
package com.pelvazo.lyricplayer.android.activity;

import android.view.MotionEvent;

import com.pelvazo.lyricplayer.android.views.TouchFilter;

final class SideNavPostTouchListener implements TouchFilter {
    final SideNavController owner;

    SideNavPostTouchListener(SideNavController owner) {
        this.owner = owner;
    }

    @Override
    public final boolean filterTouch(MotionEvent event, boolean consumed) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
            this.owner.hideSideNav();
        }
        return consumed;
    }
}
