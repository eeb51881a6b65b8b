package com.pelvazo.lyricplayer.android.views;

import android.os.Handler;
import android.os.Message;

/**
 * Handler implementation that scrolls to the requested index.
 */
final class LyricScrollHandler extends Handler {

    /** The lyric view whose list is scrolled. */
    private final AnimatedLyricView lyricView;

    /** Creates a new scroll handler for the given synchronized list view. */
    LyricScrollHandler(final AnimatedLyricView lLyricView) {
        super();
        lyricView = lLyricView;
    }

    @Override
    public final void handleMessage(final Message msg) {
        // retry later while the list is still empty
        if (lyricView.listView.getCount() > 0) {
            // arg1 is the previous line and arg2 the line to show, both shifted past the header
            // views.
            final int headerIndex = lyricView.listView.getHeaderViewsCount();
            final int prevIndex = msg.arg1 + headerIndex;
            final int indexToShow = msg.arg2 + headerIndex;
            if (indexToShow >= -1) {
                lyricView.adapter.setCurrentPosition(indexToShow - headerIndex);
                // Animates over 500 ms when the new line is 0 to 2 past the previous one, e.g.
                // from 4 to 5; otherwise jumps at once.
                if (Math.abs(indexToShow - prevIndex - 1) < 2 && prevIndex != 0) {
                    lyricView.syncHelper.scrollToPosition(indexToShow, 500);
                } else {
                    lyricView.syncHelper.scrollToPosition(indexToShow, 0);
                }
            }
        } else {
            // A copy is posted because the delivered message is recycled after handling.
            sendMessageDelayed(Message.obtain(msg), 100);
        }
        // Redrawn on every call, including retries.
        lyricView.listView.invalidateViews();
    }
}
