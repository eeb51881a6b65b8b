/*
 * Android Parcelable creator that rebuilds Video objects through their Parcel constructor and
 * allocates Video arrays.
 */
package com.pelvazo.common.model;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoCreator implements Parcelable.Creator<Video> {
	@Override
	public Video createFromParcel(Parcel parcel) {
		return new Video(parcel);
	}

	@Override
	public Video[] newArray(int size) {
		return new Video[size];
	}
}
