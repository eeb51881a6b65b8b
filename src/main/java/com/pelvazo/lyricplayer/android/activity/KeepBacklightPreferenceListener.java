/*
 * Rereads the keep-screen-on-in-player preference whenever preferences change and stores it on the
 * controller, scheduling an update, only when the value differs from the cached one.
 */
package com.pelvazo.lyricplayer.android.activity;

import com.pelvazo.lyricplayer.android.preferences.PreferenceChangeListener;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;

final class KeepBacklightPreferenceListener implements PreferenceChangeListener{

	final KeepBacklightController controller;
	
	KeepBacklightPreferenceListener(KeepBacklightController controller) {
		this.controller = controller;
	}
	
	public final void onChanged(PreferenceTools preference) {
		boolean newValue = controller.activity.getPreferenceTools().isKeepScreenOnInPlayer();
        // Changes to other preferences leave this value equal, so they trigger no update.
        if (controller.backlightEnabled != newValue) {
            controller.backlightEnabled = newValue;
            controller.scheduleUpdate();
        }
	}
}
