package com.pelvazo.lyricplayer.android.views;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that scrolls the given {@link TextListScroller} towards a target
 * position in small timed steps.
 */
final class ScrollAnimationHandler extends Handler {

    /** The backing text list view. */
    private final TextListScroller scroller;

    /** Creates a new scroll handler for the given backing view. */
    ScrollAnimationHandler(final TextListScroller scrollerView) {
        super();
        scroller = scrollerView;
    }

    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);
        final long now = System.currentTimeMillis();
        final long elapsedTime = now - scroller.animEndTime;
        final ScrollTarget state = (ScrollTarget) msg.obj;
        // With no elapsed time nothing moves, and the last step time stays unchanged.
        if (elapsedTime > 0) {
            // Moves by speed times elapsed milliseconds; e.g. 0.5 px/ms over 20 ms is 10 pixels.
            int newY = (int) (state.getSpeed() * elapsedTime) +
                scroller.getScrollY();
            if (state.getSpeed() >= 0 ? newY > state.getTargetY()
                    : newY < state.getTargetY()) {
                newY = state.getTargetY();
            }
            scroller.scrollToRaw(scroller.getScrollX(), newY);
            scroller.animEndTime = now;
        }
        if ((scroller.getScrollY() < state.getTargetY() &&
                state.getSpeed() > 0) ||
            (scroller.getScrollY() > state.getTargetY() &&
                state.getSpeed() < 0)) {
            // Repeats every 10 ms while the target still lies ahead in the speed's direction. A
            // copy is posted because the delivered message is recycled after handling.
            sendMessageDelayed(Message.obtain(msg), 10);
        }
    }

}
