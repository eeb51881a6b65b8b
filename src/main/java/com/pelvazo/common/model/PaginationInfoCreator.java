/*
 * Android Parcelable creator that rebuilds PaginationInfo objects through their Parcel constructor
 * and allocates PaginationInfo arrays of the requested size.
 */
package com.pelvazo.common.model;

import android.os.Parcel;
import android.os.Parcelable;

final class PaginationInfoCreator implements Parcelable.Creator<PaginationInfo> {
	@Override
	public PaginationInfo createFromParcel(Parcel parcel) {
		return new PaginationInfo(parcel);
	}

	@Override
	public PaginationInfo[] newArray(int size) {
		return new PaginationInfo[size];
	}
}
