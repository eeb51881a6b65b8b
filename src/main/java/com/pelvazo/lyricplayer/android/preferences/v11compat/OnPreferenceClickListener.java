/*
 * Callback the manager invokes with the enabled preference a user clicked.
 */
package com.pelvazo.lyricplayer.android.preferences.v11compat;

public interface OnPreferenceClickListener {
	public void onPreferenceClick(TWPreference p);
}
