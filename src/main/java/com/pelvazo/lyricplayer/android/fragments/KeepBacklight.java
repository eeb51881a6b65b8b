/*
 * Lets a fragment state which of four backlight-keeping modes it wants.
 */
package com.pelvazo.lyricplayer.android.fragments;

public interface KeepBacklight {
	KeepBacklight.Mode getKeepBacklightMode();

	enum Mode {
		NONE, 
		PLAYER, 
		PLAYER_PREFERENCE_ONLY, 
		ALWAYS
	}
}
