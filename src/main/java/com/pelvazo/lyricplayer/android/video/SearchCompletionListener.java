/*
 * Callback that receives the final status code of a VideoSearchThread.
 */
package com.pelvazo.lyricplayer.android.video;

public interface SearchCompletionListener {
    public void onSearchFinished(int status);
}
