package com.pelvazo.lyricplayer.android.preferences.v11compat;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds child preferences kept sorted by order; children may themselves be groups.
 */
public class TWPreferenceGroup extends TWPreference {
	
	protected static final transient OrderComparator orderComparator = 
			new OrderComparator();
	
	List<TWPreference> preferences;	
	
	public TWPreferenceGroup (Context context, AttributeSet attrs) {
		super(context, attrs);
		
		preferences = new ArrayList<TWPreference>();
	}
	
	public final void addPreference(TWPreference preference) {
		preferences.add(preference);
		// The list is re-sorted on every add, and Collections.sort is stable: adding orders 2, 0,
		// 0 yields 0, 0, 2, with the two zeros in insertion order.
		Collections.sort(preferences, orderComparator);
	}
	
	public final void setManager(TWPreferenceManager manager) {
		// Children get the manager before the group itself does, including nested groups, which
		// recurse.
		for(TWPreference preference : preferences) {
			preference.setManager(manager);
		}
		super.setManager(manager);
	}
	
	/**
	 * Searches down the tree to find a TWPreference with the given key.
	 * Returns null if the key is null, the tree is empty, or the search reaches a dead-end.
	 * 
	 * If a particular preference is likely to be far down the tree, store the reference
	 * to the preference when the PreferenceGroup is inflated instead of repeatedly
	 * calling this method.
	 * 
	 * @param key - The key to be searched for.
	 * @return - The first found TWPreference with a key that matches the search
	 */
	public final TWPreference findPreference(String key) {
		if(key == null) return null;
		// The search is depth-first in sorted order, and the group's own key is checked before its
		// children.
		if(key.equals(getKey())) return this;
		for(TWPreference p : preferences) {
			if(p instanceof TWPreferenceGroup) {
				TWPreference found = ((TWPreferenceGroup)p).findPreference(key);
				if(found != null)
					return found;
			} else {
				if(key.equals(p.getKey()))
					return p;
			}
		}
		return null;
	}
	
	///////// Parcelable Implementation ////////////
	
	public int describeContents() {
		return 0;
	}

	protected TWPreferenceGroup(Parcel source) {
		super(source);
		preferences = new ArrayList<TWPreference>();
		// The count comes first, then each child via readParcelable; this must match
		// writeToParcel.
		int size = source.readInt();
		if(size > 0) {
			for(int i = 0; i < size; i++){
				preferences.add((TWPreference)source.readParcelable(TWPreference.class.getClassLoader()));
			}
		}
	}
	
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		
		int size = preferences.size();
		dest.writeInt(size);
		if(size > 0) {
			for(int i = 0; i < size; i++) {
				// writeParcelable also writes the child's class name, so groups and plain
				// preferences come back as their own types.
				dest.writeParcelable(preferences.get(i), preferences.get(i).describeContents());
			}
		}
	}
	
	public static final Parcelable.Creator<TWPreferenceGroup> CREATOR =
			new GroupCreator();
}
