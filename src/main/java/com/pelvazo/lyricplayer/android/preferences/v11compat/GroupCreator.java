/*
 * Rebuilds a TWPreferenceGroup, including its child preferences, from a Parcel, and allocates
 * TWPreferenceGroup arrays for Parcelable unmarshalling.
 */
package com.pelvazo.lyricplayer.android.preferences.v11compat;

import android.os.Parcel;
import android.os.Parcelable;

final class GroupCreator implements Parcelable.Creator {
	public final Object createFromParcel(Parcel source) {
		return new TWPreferenceGroup(source);
	}

	public final Object[] newArray(int size) {
		return new TWPreferenceGroup[size];
	}
}
