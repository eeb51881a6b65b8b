package com.pelvazo.lyricplayer.android.player;

/**
 * Represents the source of information for timing.
 */
public interface PlaybackPositionSource {
    /**
     * Returns true if this source is safe to seek with.
     */
    boolean isReady();

    /**
     * Position and duration are in milliseconds, the same unit seekTo takes.
     */
    public int getPosition();

    public int getDuration();

    public void seekTo(int posInMillis);

    public void onEnd();
}
