/*
 * Android Parcelable creator that rebuilds Country objects through their Parcel constructor and
 * allocates Country arrays.
 */
package com.pelvazo.common.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CountryCreator implements Parcelable.Creator<Country> {
	@Override
	public Country createFromParcel(Parcel parcel) {
		return new Country(parcel);
	}

	@Override
	public Country[] newArray(int size) {
		return new Country[size];
	}
}
