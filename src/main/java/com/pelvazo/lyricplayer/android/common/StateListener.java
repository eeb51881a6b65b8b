/*
 * Told of each state type change, with the wrapper, the old state and the new state.
 */
package com.pelvazo.lyricplayer.android.common;

public interface StateListener {
    void onStateChanged(MediaPlayerWrapper mediaPlayerWrapper, State<? extends StatePayload> state, State<? extends StatePayload> state2);
}
