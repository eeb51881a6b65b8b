/*
 * Android Parcelable creator that rebuilds SongLyrics objects through their Parcel constructor and
 * allocates SongLyrics arrays.
 */
package com.pelvazo.common.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SongLyricsCreator implements Parcelable.Creator<SongLyrics> {
	@Override
	public SongLyrics createFromParcel(Parcel parcel) {
		return new SongLyrics(parcel);
	}

	@Override
	public SongLyrics[] newArray(int size) {
		return new SongLyrics[size];
	}
}
