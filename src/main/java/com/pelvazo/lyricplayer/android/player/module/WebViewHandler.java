/*
 * Sends page enter and exit notifications to the page by loading "javascript:onPageEnter()" (what
 * 0) or "javascript:onPageExit()" (what 1), and only once pageReady is set.
 */
package com.pelvazo.lyricplayer.android.player.module;

import android.os.Handler;
import android.os.Message;

final class WebViewHandler extends Handler {
    final TWWebView webView;
    
    WebViewHandler(TWWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (webView.pageReady) {
            switch (msg.what) {
            case 0:
                webView.loadUrl("javascript:onPageEnter()");
                break;

            case 1:
                webView.loadUrl("javascript:onPageExit()");
                break;
            }
        } else {
            // the page has not finished loading yet, try again later
            webView.handler.sendMessageDelayed(webView.handler.obtainMessage(msg.what), 200L);
        }
    }
}
