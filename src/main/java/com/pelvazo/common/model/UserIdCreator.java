/*
 * Android Parcelable creator that rebuilds UserId objects through their Parcel constructor and
 * allocates UserId arrays.
 */
package com.pelvazo.common.model;

import android.os.Parcel;
import android.os.Parcelable;

final class UserIdCreator implements Parcelable.Creator<UserId> {
	@Override
	public UserId createFromParcel(Parcel parcel) {
		return new UserId(parcel);
	}

	@Override
	public UserId[] newArray(int size) {
		return new UserId[size];
	}
}
