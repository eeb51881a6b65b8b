/*
 * Android Parcelable creator that rebuilds AlbumInfo objects through their Parcel constructor and
 * allocates AlbumInfo arrays.
 */
package com.pelvazo.common.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AlbumInfoCreator implements Parcelable.Creator<AlbumInfo> {
	@Override
	public AlbumInfo createFromParcel(Parcel parcel) {
		return new AlbumInfo(parcel);
	}

	@Override
	public AlbumInfo[] newArray(int size) {
		// Every slot of the new array starts as null.
		return new AlbumInfo[size];
	}
}
