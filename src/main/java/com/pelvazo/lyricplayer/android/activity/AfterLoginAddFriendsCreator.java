/*
 * Parcelable creator that rebuilds an AfterLoginAddFriends without reading anything from the
 * parcel, and allocates typed arrays of it.
 */
package com.pelvazo.lyricplayer.android.activity;

import android.os.Parcel;
import android.os.Parcelable;

final class AfterLoginAddFriendsCreator implements Parcelable.Creator{

	public final Object createFromParcel(Parcel source) {
		return new AfterLoginAddFriends((byte) 0);
	}

	public final Object[] newArray(int size) {
		return new AfterLoginAddFriends[size];
	}

}
