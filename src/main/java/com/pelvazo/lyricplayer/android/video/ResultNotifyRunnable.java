/*
 * Delivers a finished search's status to its listener on the Handler of the VideoSearchThread.
 */
package com.pelvazo.lyricplayer.android.video;

final class ResultNotifyRunnable implements Runnable {
    final VideoSearchThread search;

    ResultNotifyRunnable(VideoSearchThread search) {
        this.search = search;
    }

    @Override
    public final void run() {
        // Checked again because the listener can be detached after posting; status is read at run
        // time.
        if (search.listener != null) {
            search.listener.onSearchFinished(search.status);
        }
    }
}
