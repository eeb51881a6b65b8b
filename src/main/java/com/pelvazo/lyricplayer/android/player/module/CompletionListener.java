/*
 * Single no-argument callback that an implementer runs when something completes.
 */
package com.pelvazo.lyricplayer.android.player.module;

public interface CompletionListener {
    void onComplete();
}
