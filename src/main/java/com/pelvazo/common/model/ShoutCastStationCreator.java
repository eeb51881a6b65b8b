/*
 * Android Parcelable creator that rebuilds ShoutCastStation objects through their Parcel
 * constructor and allocates ShoutCastStation arrays of the requested size.
 */
package com.pelvazo.common.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ShoutCastStationCreator implements Parcelable.Creator<ShoutCastStation> {
	@Override
	public ShoutCastStation createFromParcel(Parcel parcel) {
		return new ShoutCastStation(parcel);
	}

	@Override
	public ShoutCastStation[] newArray(int size) {
		return new ShoutCastStation[size];
	}
}
