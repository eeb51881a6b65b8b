package com.pelvazo.lyricplayer.android.views.listitems.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Serves as StandardListItemInfo.CREATOR; newArray returns an array of nulls for the caller to
 * fill.
 */
final class StandardListItemInfoCreator implements Parcelable.Creator {
	/**
	 * @param parcel A Parcel to generate information about a ListItem
	 * @return A new StandardListItemInfo object created from the given Parcel
	 */
	public final StandardListItemInfo createFromParcel(Parcel parcel) {
		return new StandardListItemInfo(parcel);
	}

	/**
	 * @return A new array of StandardListItemInfo objects
	 */
	public final StandardListItemInfo[] newArray(int size) {
		return new StandardListItemInfo[size];
	}
}
