package com.pelvazo.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The album a lookup found. It carries no fields of its own yet.
 */
public class AlbumInfo implements Parcelable {

	public static final Parcelable.Creator<AlbumInfo> CREATOR = new AlbumInfoCreator();

	public AlbumInfo() {
	}

	AlbumInfo(Parcel in) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
