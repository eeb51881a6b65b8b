/*
 * Turns gestures detected on headset button input into headset events for the
 * HeadsetButtonProcessor given at construction: a confirmed single tap becomes CLICK, a double tap
 * DOUBLE_CLICK and a long press LONG_PRESS.
 */
package com.pelvazo.lyricplayer.android.receiver;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class HeadsetGestureListener extends GestureDetector.SimpleOnGestureListener
{


    final HeadsetButtonProcessor hbp;

    HeadsetGestureListener(HeadsetButtonProcessor headsetButtonProcessor)
    {
        hbp = headsetButtonProcessor;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e)
    {
        hbp.onHeadsetEvent(HeadsetButtonProcessor.HeadsetEvent.DOUBLE_CLICK);
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent e)
    {
        hbp.onHeadsetEvent(HeadsetButtonProcessor.HeadsetEvent.LONG_PRESS);
    }

    /**
     * A confirmed single tap fires only once the double-tap window has passed, so the first tap of
     * a double tap is not also sent as CLICK.
     */
    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e)
    {
        hbp.onHeadsetEvent(HeadsetButtonProcessor.HeadsetEvent.CLICK);
        return true;
    }
}
