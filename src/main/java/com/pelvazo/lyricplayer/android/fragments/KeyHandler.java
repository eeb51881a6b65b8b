/*
 * Receives a key code with its KeyEvent and returns a boolean result.
 */
package com.pelvazo.lyricplayer.android.fragments;

import android.view.KeyEvent;

public interface KeyHandler {
	
	boolean dispatchKey(int keyCode, KeyEvent e);
}
