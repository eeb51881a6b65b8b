/*
 * Chrome client that receives the page's console messages and branches on their level: debug and
 * log, tip, warning, error.
 */
package com.pelvazo.lyricplayer.android.player.module;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

final class ConsoleLogger extends WebChromeClient {
    final TWWebView webView;
    
    ConsoleLogger(TWWebView webView) {
        this.webView = webView;
    }

    public final boolean onConsoleMessage(ConsoleMessage cmsg) {
        if (cmsg.messageLevel() == ConsoleMessage.MessageLevel.DEBUG || cmsg.messageLevel() == ConsoleMessage.MessageLevel.LOG) {
            cmsg.message();
        } else if (cmsg.messageLevel() == ConsoleMessage.MessageLevel.TIP) {
            cmsg.message();
        } else if (cmsg.messageLevel() == ConsoleMessage.MessageLevel.WARNING) {
            cmsg.message();
        } else if (cmsg.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
            cmsg.message();
        }
        // Returning false for every level leaves each message to the WebView's default console
        // handling.
        return false;
    }
}
