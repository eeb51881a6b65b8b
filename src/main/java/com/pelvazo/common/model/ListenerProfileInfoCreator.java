/*
 * Android Parcelable creator that rebuilds ListenerProfileInfo objects through their Parcel
 * constructor and allocates ListenerProfileInfo arrays of the requested size.
 */
package com.pelvazo.common.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ListenerProfileInfoCreator implements Parcelable.Creator<ListenerProfileInfo> {
	@Override
	public ListenerProfileInfo createFromParcel(Parcel parcel) {
		return new ListenerProfileInfo(parcel);
	}

	@Override
	public ListenerProfileInfo[] newArray(int size) {
		return new ListenerProfileInfo[size];
	}
}
