/*
 * Posted by MediaPlayerWrapper when buffering stalls; running it sets the owner's error state
 * 32771.
 */
package com.pelvazo.lyricplayer.android.common;

final class BufferTimeoutTask implements Runnable {
    final MediaPlayerWrapper owner;

    BufferTimeoutTask(MediaPlayerWrapper mediaPlayerWrapper) {
        this.owner = mediaPlayerWrapper;
    }

    @Override
    public final void run() {
        this.owner.setErrorState(32771);
    }
}
