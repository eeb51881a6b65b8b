/*
 * Click handler for the retry button. It reverses the overlay and visibility changes made by
 * WebViewModuleFragment.onLoadFailed and loads the module URL again.
 */
package com.pelvazo.lyricplayer.android.player.module;

import android.view.View;

import com.pelvazo.lyricplayer.R;

final class RetryClickListener implements View.OnClickListener {
    final WebViewModuleFragment fragment;
    
    RetryClickListener(WebViewModuleFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        View wholeView = fragment.getView();
        // Does nothing if the fragment has no view.
        if (wholeView != null) {
            View retryOverlay = wholeView.findViewById(R.id.retry_overlay);
            if (retryOverlay != null) {
                if (retryOverlay.isShown()) {
                    retryOverlay.setVisibility(View.GONE);
                }
            }
            View progressOverlay = wholeView.findViewById(R.id.progress_overlay);
            if (progressOverlay != null) {
                if (!progressOverlay.isShown()) {
                    progressOverlay.setVisibility(View.VISIBLE);
                }
            }
            
            // The flag is cleared before reloading so that TWWebViewClient.onPageFinished reports
            // success for the new load. The web view was hidden by onLoadFailed, so it must be
            // shown again.
            fragment.webView.loadFailed = false;
            fragment.webView.setVisibility(View.VISIBLE);
            fragment.webView.loadUrl(fragment.getModuleData().getAction());
        }
    }
}
