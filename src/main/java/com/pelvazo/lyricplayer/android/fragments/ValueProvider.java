/*
 * Supplies a single int value on request.
 */
package com.pelvazo.lyricplayer.android.fragments;

public interface ValueProvider {
    int getValue();
}
