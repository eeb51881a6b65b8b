/*
 * Reacts to the web view's load lifecycle: it turns on images, marks the page ready, reports
 * success or failure to the listener, and routes link navigations once the first page has
 * finished.
 */
package com.pelvazo.lyricplayer.android.player.module;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvazo.common.LinkHandler;
import com.pelvazo.lyricplayer.R;

final class TWWebViewClient extends WebViewClient {
    final TWWebView webView;
    
    TWWebViewClient(TWWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.getSettings().setLoadsImagesAutomatically(true);
        webView.pageReady = true;
        webView.requestParentLayout();
        if (webView.listener != null) {
            // When an error was reported for this load, the listener hears only onLoadFailed,
            // never onPageLoaded.
            if (!webView.loadFailed) {
                webView.listener.onPageLoaded();
                webView.listener.showMessage(view.getTitle());
            }
        }
    }
    
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Before the first page finishes, this returns false and the WebView follows the URL
        // itself, for example a redirect. Afterwards it handles every navigation and returns true,
        // so the web view does not navigate.
        if (webView.pageReady) {
            if (webView.listener != null) {
                webView.listener.onUrlOverridden(url);
            }
            boolean handled = webView.handlePelvaZoLink(url);
            if (!handled) {
                LinkHandler.openUrl(webView, url);
            }
        }
        return webView.pageReady;
    }
    
    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // The flag is set before the callbacks so that any later onPageFinished skips the success
        // report.
        webView.loadFailed = true;
        if (webView.listener != null) {
            webView.listener.showMessage(webView.getContext().getString(R.string.unable_to_load));
            webView.listener.onLoadFailed();
        }
    }
}
