/*
 * Android Parcelable creator for the nested AbsLyricViewController.SongLyric type; it rebuilds
 * instances through their Parcel constructor and allocates arrays of that type.
 */
package com.pelvazo.common.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SongLyricCreator implements Parcelable.Creator<AbsLyricViewController.SongLyric> {
	@Override
	public AbsLyricViewController.SongLyric createFromParcel(Parcel parcel) {
		return new AbsLyricViewController.SongLyric(parcel);
	}

	@Override
	public AbsLyricViewController.SongLyric[] newArray(int size) {
		return new AbsLyricViewController.SongLyric[size];
	}
}
