package com.pelvazo.lyricplayer.android.views;

import android.widget.AbsListView;

/**
 * Scroll listener.
 */
final class AnimatedLyricScrollListener implements AbsListView.OnScrollListener {

    /** Backreference to the lyric view. */
    private final AnimatedLyricView lyricView;

    /** Whether we are currently being scrolled. */
    private boolean scrolling;

    /** Creates a new scroll listener for the given lyric view. */
    AnimatedLyricScrollListener(final AnimatedLyricView lLyricView) {
        super();
        lyricView = lLyricView;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // True only while the finger drags the list; flings and idle clear it.
        scrolling = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Only drag scrolls update the time, so programmatic scrolls are not counted as user
        // scrolls.
        if (scrolling) {
            lyricView.lastUserScrollTime = System.currentTimeMillis();
        }
    }

}
