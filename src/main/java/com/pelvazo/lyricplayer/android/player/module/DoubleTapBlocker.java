/*
 * Gesture listener that claims double taps. Through TouchForwarder, its true return makes the
 * touch listener consume the event, so the WebView's own touch handling does not see it.
 */
package com.pelvazo.lyricplayer.android.player.module;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class DoubleTapBlocker extends GestureDetector.SimpleOnGestureListener {
    final TWWebView webView;
    
    DoubleTapBlocker(TWWebView webView) {
        this.webView = webView;
    }
    
    @Override
    public final boolean onDoubleTapEvent(MotionEvent e) {
        return true;
    }
    
    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        return true;
    }
}
