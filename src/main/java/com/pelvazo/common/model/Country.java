package com.pelvazo.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A country of a location list. It carries no fields of its own yet.
 */
public class Country implements Parcelable {

	public static final Parcelable.Creator<Country> CREATOR = new CountryCreator();

	public Country() {
	}

	Country(Parcel in) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
