package com.pelvazo.lyricplayer.android.player;

/**
 * Marks what a player page hands its host to hear the player's state.
 */
interface PlayerCallback {
}
