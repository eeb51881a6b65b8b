package com.pelvazo.lyricplayer.android.sessionm;

/**
 * Listener that a screen registers with the rewards session while it is shown.
 */
public interface SessionMCallbacks {
}
