/*
 * Callback with one no-argument method, called when an event occurs.
 */
package com.pelvazo.lyricplayer.android.fragments;

public interface EventCallback {

	void onEvent();
}
