/*
 * Reports whether the implementing object is ready.
 */
package com.pelvazo.lyricplayer.android.fragments;

public interface ReadyCheck {

	boolean isReady();
}
