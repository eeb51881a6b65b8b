/*
 * Reports whether something is currently enabled.
 */
package com.pelvazo.lyricplayer.android.fragments;

public interface Gate {

	boolean isEnabled();
}
