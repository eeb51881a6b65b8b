/*
 * Receives load results, messages and intercepted links from TWWebViewClient.
 */
package com.pelvazo.lyricplayer.android.player.module;

public interface TWWebViewListener {
    void showMessage(String message);
    void onPageLoaded();
    void onLoadFailed();
    void onUrlOverridden(String url);
}
