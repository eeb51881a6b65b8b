/*
 * Rebuilds a plain TWPreference from a Parcel and allocates TWPreference arrays for Parcelable
 * unmarshalling.
 */
package com.pelvazo.lyricplayer.android.preferences.v11compat;

import android.os.Parcel;
import android.os.Parcelable;

final class PreferenceCreator implements Parcelable.Creator {
	public final Object createFromParcel(Parcel source) {
		return new TWPreference(source);
	}

	public final Object[] newArray(int size) {
		return new TWPreference[size];
	}
}
