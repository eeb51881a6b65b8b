/*
 * Routes each touch on the web view through its GestureDetector, and consumes the event whenever
 * the detector reports it handled; this is how DoubleTapBlocker takes effect.
 */
package com.pelvazo.lyricplayer.android.player.module;

import android.view.MotionEvent;
import android.view.View;

final class TouchForwarder implements View.OnTouchListener {
    final TWWebView webView;
    
    TouchForwarder(TWWebView webView) {
        this.webView = webView;
    }
    
    
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return webView.gestureDetector.onTouchEvent(event);
    }
}
