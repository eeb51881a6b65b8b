/*
 * While the navigator is open, intercepts content touches before the content sees them.
 */
package com.pelvazo.lyricplayer.android.activity;

import android.view.MotionEvent;

import com.pelvazo.lyricplayer.android.views.TouchEventHolder;
import com.pelvazo.lyricplayer.android.views.TouchHandler;

final class SideNavPreTouchListener implements TouchHandler {
    final SideNavController owner;

    SideNavPreTouchListener(SideNavController owner) {
        this.owner = owner;
    }

    @Override
    public final boolean handleTouch(MotionEvent event,	TouchEventHolder holder) {
        boolean consumed = false;
        if (this.owner.navOpen) {
            // During a slide the event is dropped by clearing the holder, yet false is still
            // returned.
            if( owner.getSideNav().isScrolling() ) {
                holder.event = null;
            }
            else if (owner.sideNavGestureDetector.onTouchEvent(event) ) {
                owner.hideSideNav();
                // Keeps the pointer-index bits and replaces the action with cancel, so the content
                // ends its gesture. For example, raw action 0x0106 becomes 0x0100 | 3 = 0x0103.
                int action =  MotionEvent.ACTION_CANCEL | event.getAction() & ~MotionEvent.ACTION_MASK;
                MotionEvent eventCopy = MotionEvent.obtain(event);
                eventCopy.setAction(action);
                holder.event = eventCopy;
                consumed = true;
            }
        }
        return consumed;
    }
}
