/*
 * Android Parcelable creator that rebuilds SongInfo objects through their Parcel constructor and
 * allocates SongInfo arrays.
 */
package com.pelvazo.common.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SongInfoCreator implements Parcelable.Creator<SongInfo> {
	@Override
	public SongInfo createFromParcel(Parcel parcel) {
		return new SongInfo(parcel);
	}

	@Override
	public SongInfo[] newArray(int size) {
		return new SongInfo[size];
	}
}
