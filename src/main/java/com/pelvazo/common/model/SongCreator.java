/*
 * Android Parcelable creator that rebuilds Song objects through their Parcel constructor and
 * allocates Song arrays.
 */
package com.pelvazo.common.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SongCreator implements Parcelable.Creator<Song> {
	@Override
	public Song createFromParcel(Parcel parcel) {
		return new Song(parcel);
	}

	@Override
	public Song[] newArray(int size) {
		return new Song[size];
	}
}
