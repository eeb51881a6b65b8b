package com.pelvazo.lyricplayer.android.preferences.v11compat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for TWPreferenceCategory, so a category comes back as a category.
 */
final class CategoryCreator implements Parcelable.Creator {
	public final Object createFromParcel(Parcel source) {
		return new TWPreferenceCategory(source);
	}

	public final Object[] newArray(int size) {
		return new TWPreferenceCategory[size];
	}
}
