/*
 * Writes every check-state change of a TWCheckBoxPreference's box into its manager under that
 * preference's key, so the stored boolean follows the widget.
 */
package com.pelvazo.lyricplayer.android.preferences.v11compat;

import android.widget.CompoundButton;

final class CheckBoxListener implements CompoundButton.OnCheckedChangeListener {

	final TWCheckBoxPreference preference;
	
	CheckBoxListener(TWCheckBoxPreference preference) {
		this.preference = preference;
	}
	
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		preference.getManager()
			.setBoolean(preference.getKey(), isChecked);
	}

}
