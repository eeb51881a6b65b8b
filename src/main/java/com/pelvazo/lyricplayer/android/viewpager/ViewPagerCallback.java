/*
 * Responds to each event by calling the fragment's getPendingPageCount; the result is discarded.
 */
package com.pelvazo.lyricplayer.android.viewpager;

import com.pelvazo.lyricplayer.android.fragments.EventCallback;

/**
 * Event callback tied to a ViewPagerFragment.
 */
final class ViewPagerCallback implements EventCallback {
    final ViewPagerFragment outer;

    ViewPagerCallback(ViewPagerFragment outer) {
        this.outer = outer;
    }

    @Override
    public final void onEvent() {
        outer.getPendingPageCount();
    }
}
