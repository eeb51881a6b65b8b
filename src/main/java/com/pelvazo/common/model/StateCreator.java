/*
 * Android Parcelable creator for the nested AbsLyricViewController.State type; it rebuilds
 * instances through their Parcel constructor and allocates arrays of that type.
 */
package com.pelvazo.common.model;

import android.os.Parcel;
import android.os.Parcelable;

final class StateCreator implements Parcelable.Creator<AbsLyricViewController.State> {
	@Override
	public AbsLyricViewController.State createFromParcel(Parcel parcel) {
		return new AbsLyricViewController.State(parcel);
	}

	@Override
	public AbsLyricViewController.State[] newArray(int size) {
		return new AbsLyricViewController.State[size];
	}
}
