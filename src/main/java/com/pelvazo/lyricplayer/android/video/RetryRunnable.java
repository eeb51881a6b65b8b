/*
 * Retry button action from the empty-result dialog: starts the search again on the screen the
 * ResultsCallback belongs to.
 */
package com.pelvazo.lyricplayer.android.video;

final class RetryRunnable implements Runnable {
    final ResultsCallback callback;

    RetryRunnable(ResultsCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.activity.startSearch();
    }
}
