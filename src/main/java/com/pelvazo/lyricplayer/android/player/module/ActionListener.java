/*
 * Single no-argument callback that an implementer runs when notified of an action.
 */
package com.pelvazo.lyricplayer.android.player.module;

public interface ActionListener {
    void onAction();
}
