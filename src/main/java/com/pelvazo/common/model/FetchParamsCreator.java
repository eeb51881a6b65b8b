/*
 * Android Parcelable creator for the nested AbsLyricViewController.FetchParams type; it rebuilds
 * instances through their Parcel constructor and allocates arrays of that type.
 */
package com.pelvazo.common.model;

import android.os.Parcel;
import android.os.Parcelable;

final class FetchParamsCreator implements Parcelable.Creator<AbsLyricViewController.FetchParams> {
	@Override
	public AbsLyricViewController.FetchParams createFromParcel(Parcel parcel) {
		return new AbsLyricViewController.FetchParams(parcel);
	}

	@Override
	public AbsLyricViewController.FetchParams[] newArray(int size) {
		return new AbsLyricViewController.FetchParams[size];
	}
}
