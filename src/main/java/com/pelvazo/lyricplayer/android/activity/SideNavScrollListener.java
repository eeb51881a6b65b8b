/*
 * Mirrors the slider's position onto the navigator container by scrolling it to the negated
 * position, and updates the open flag and navigator visibility at either end of the range.
 */
package com.pelvazo.lyricplayer.android.activity;

import android.view.View;

import com.pelvazo.common.view.SliderListener;

final class SideNavScrollListener implements SliderListener {
    final SideNavController owner;

    SideNavScrollListener(SideNavController owner) {
        this.owner = owner;
    }

    @Override
    public final void onReachedMin(int position) {
        int scrollX = owner.navigatorContainer.getScrollX();
        // Guarded so a callback for the position already shown changes nothing: position 300
        // scrolls the container to -300, and a repeated 300 does nothing.
        if ( scrollX != -position ) {
            owner.navigatorContainer.scrollTo(-position, 0);
            owner.navOpen = false;
            owner.navigatorView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onReachedMax(int position) {
        int scrollX = owner.navigatorContainer.getScrollX();
        if (scrollX != -position) {
            owner.navigatorContainer.scrollTo(-position, 0);
            owner.navOpen = true;
            owner.navigatorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Positions between the ends keep the navigator visible but leave navOpen as it was.
     */
    @Override
    public final void onPositionChanged(int position) {
        int scrollX = owner.navigatorContainer.getScrollX();
        if (scrollX != -position) {
            owner.navigatorContainer.scrollTo(-position, 0);
            owner.navigatorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes the main-layout forwarder that ActionBarTouchListener installed on the down event.
     */
    @Override
    public final void onTouchReleased() {
        owner.mainLayout.setPostProcessTouchListener(null);
    }
}
