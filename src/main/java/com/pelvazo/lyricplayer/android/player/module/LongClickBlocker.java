/*
 * Consumes every long click on the web view by returning true, so the WebView's own long-press
 * handling does not run.
 */
package com.pelvazo.lyricplayer.android.player.module;

import android.view.View;

final class LongClickBlocker implements View.OnLongClickListener {
    final TWWebView webView;
    
    LongClickBlocker(TWWebView webView) {
        this.webView = webView;
    }
    
    
    @Override
    public final boolean onLongClick(View view) {
        return true;
    }
}
