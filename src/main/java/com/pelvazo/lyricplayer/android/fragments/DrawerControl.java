/*
 * Lets callers lock or unlock a drawer and ask whether landscape layout applies.
 */
package com.pelvazo.lyricplayer.android.fragments;

public interface DrawerControl {
	void setDrawerEnabled(boolean enabled);
	
	boolean isLandscape();
}
