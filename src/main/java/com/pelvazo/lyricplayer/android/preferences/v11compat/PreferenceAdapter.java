/*
 * Presents a preference tree as a flat ListView list. The constructor and setShowHidden flatten
 * the root group's children into visiblePreferences, and every position-based method reads that
 * list. Each row's view is built by the preference itself. Categories are expanded in place and
 * disabled, and showHidden decides whether the category row itself appears above its children.
 */
package com.pelvazo.lyricplayer.android.preferences.v11compat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public final class PreferenceAdapter extends BaseAdapter {
	
	private TWPreferenceGroup rootGroup;
	private List<TWPreference> visiblePreferences;
	private boolean showHidden = true;
	
	public PreferenceAdapter (TWPreferenceGroup rootGroup) {
		this.rootGroup = rootGroup;
		visiblePreferences = flatten(rootGroup, false);
	}
	
	@Override
	public final boolean isEnabled(int pos) {
		return visiblePreferences.get(pos).isEnabled();
	}
	
	public final int getCount() {
		return visiblePreferences != null ? visiblePreferences.size() : -1;
	}

	public final Object getItem(int pos) {
		return visiblePreferences != null ? visiblePreferences.get(pos) : null;
	}

	public final long getItemId(int pos) {
		return pos;
	}

	public final View getView(int pos, View convertView, ViewGroup parent) {
		TWPreference preference = visiblePreferences.get(pos);
		if(preference != null)
			return preference.getView(convertView, parent);
		else
			return convertView;
	}
	
	/**
	 * Categories are type 1 and other rows are type 0, which matches the count of 2 below. The
	 * list then only hands a recycled view to a row of the same kind, which matters because
	 * TWPreference.getView does not check this itself.
	 */
	public final int getItemViewType(int pos) {
		return (visiblePreferences.get(pos) instanceof TWPreferenceCategory) ? 1 : 0;
	}
	
	@Override
	public final int getViewTypeCount() {
		return 2;
	}
	
	/**
	 * Rebuilds the flattened list; when showHidden is set, the categories
	 * themselves are listed as well.
	 * @param showHidden
	 */
	public final void setShowHidden(boolean showHidden) {
		this.showHidden = showHidden;
		visiblePreferences = flatten(rootGroup, false);
		notifyDataSetChanged();
	}
	
	/**
	 * Example: root children [A, Cat[B, C]] give [A, Cat, B, C] when showHidden is true and [A, B,
	 * C] when it is false. The root itself is never listed, and a non-category group stays a
	 * single row with its children unlisted.
	 */
	private List<TWPreference> flatten(TWPreferenceGroup root, boolean addToList) {
		ArrayList<TWPreference> list = new ArrayList<TWPreference>();
		if(root != null) {
			if (addToList)
				list.add(root);
			for (int i = 0; i < root.preferences.size(); i++) {
				TWPreference p = root.preferences.get(i);
				if (p instanceof TWPreferenceCategory) {
					p.setEnabled(false);
					list.addAll(flatten(((TWPreferenceCategory)p), showHidden));
				} else {
					list.add(p);
				}
			}
		}
		return list;
	}
	
}
