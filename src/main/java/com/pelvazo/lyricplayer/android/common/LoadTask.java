/*
 * Fetches the media URL for MediaPlayerWrapper.play in the background and then hands it to the
 * owner. doInBackground asks the owner's UrlSource for the URL and may wait on the owner's lock
 * for a pending surface. onPostExecute, unless the task was cancelled, clears the owner's loadTask
 * and calls prepareUrl. It sets error 32772 for a missing URL or a failed prepare, and 32773 for a
 * surface that is still invalid.
 */
package com.pelvazo.lyricplayer.android.common;

import com.pelvazo.common.Assertions;
import com.pelvazo.common.task.AsyncTaskBase;

final class LoadTask extends AsyncTaskBase {
    final MediaPlayerWrapper owner;
    private String url;

    private LoadTask(MediaPlayerWrapper mediaPlayerWrapper) {
        this.url = null;
        this.owner = mediaPlayerWrapper;
    }

    LoadTask(MediaPlayerWrapper mediaPlayerWrapper, byte b) {
        this(mediaPlayerWrapper);
    }

    /**
     * Returns null in every case. The result reaches onPostExecute through the url field, which
     * stays null when the UrlSource throws.
     */
    private Void fetchUrl() {
        long started = System.currentTimeMillis();
        try {
            this.url = this.owner.urlSource.getUrl();
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder("MediaPlayer: Failed to obtain media url: ");
            sb.append(e);
            return null;
        }
        // Wait up to 15 seconds in total for the display surface to become valid
        synchronized (this.owner.lock) {
            if (this.owner.surfaceHolder != null && !this.owner.surfaceHolder.getSurface().isValid()) {
                long elapsed = System.currentTimeMillis() - started;
                // Time spent fetching counts against the budget: after 4000 ms of fetching the
                // wait is 11000 ms, and at 15000 ms or more, or if the clock went backwards, there
                // is no wait.
                if (elapsed >= 0 && elapsed < 15000) {
                    try {
                        this.owner.lock.wait(15000 - elapsed);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
        return null;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        return fetchUrl();
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((Void) result);
        if (!isCancelled()) {
            Assertions.assertTrue(this.owner.loadTask == this);
            this.owner.loadTask = null;
            if (this.url == null) {
                this.owner.setErrorState(32772);
            } else if (this.owner.surfaceHolder == null || this.owner.surfaceHolder.getSurface().isValid()) {
                if (!this.owner.prepareUrl(this.url)) {
                    StringBuilder sb = new StringBuilder("MediaPlayer: Failed to load url: ");
                    sb.append(this.url);
                    this.owner.setErrorState(32772);
                }
            } else {
                this.owner.setErrorState(32773);
            }
        }
    }
}
