/*
 * Callback that receives an integer progress value through onProgress.
 */
package com.pelvazo.lyricplayer.android.player.module;

public interface ProgressListener {

    public void onProgress(int progress);
}
