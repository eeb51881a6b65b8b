/*
 * Turns list-row clicks into preference clicks by looking up the row in the manager's adapter and
 * forwarding it to the manager's registered OnPreferenceClickListener.
 */
package com.pelvazo.lyricplayer.android.preferences.v11compat;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener
		implements AdapterView.OnItemClickListener {
	
	final TWPreferenceManager manager;
	
	ItemClickListener(TWPreferenceManager manager) {
		this.manager = manager;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		TWPreference preference = (TWPreference)manager.adapter.getItem(position);
		// Disabled rows, such as the categories that flattening disables, are ignored, and so are
		// clicks when no listener is set.
		if(preference != null && preference.isEnabled()) {
			if(manager.onPreferenceClickListener != null) {
				manager.onPreferenceClickListener.onPreferenceClick(preference);
			}
		}
	}
	
}
