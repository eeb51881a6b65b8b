/*
 * Rebuilds a FilterType from the ordinal that writeToParcel stored.
 */
package com.pelvazo.lyricplayer.android.lyricart.filters;

import android.os.Parcel;
import android.os.Parcelable;

final class FilterTypeCreator implements Parcelable.Creator<FilterType> {
	public final FilterType createFromParcel(final Parcel source) {
		// An int outside the ordinal range throws ArrayIndexOutOfBoundsException.
		return FilterType.values()[source.readInt()];
	}

	public final FilterType[] newArray(final int size) {
		return new FilterType[size];
	}
}
