/*
 * Runs each main-layout touch through the edge-swipe gesture detector before the layout handles
 * it.
 */
package com.pelvazo.lyricplayer.android.activity;

import android.view.MotionEvent;

import com.pelvazo.common.view.GestureEvent;
import com.pelvazo.common.view.GestureListener;

final class MainLayoutPreTouchListener implements GestureListener {
    final SideNavController owner;

    MainLayoutPreTouchListener(SideNavController owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onGesture(MotionEvent event, GestureEvent gestureEvent) {
        boolean consumed = false;
        // When the detector claims the event, the event held by gestureEvent is cleared and true
        // is returned; otherwise the touch passes through untouched.
        if ( owner.mainGestureDetector.onTouchEvent(event) ) {
            gestureEvent.event = null;
            consumed = true;
        }
        return consumed;
    }
}
