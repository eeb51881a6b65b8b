package com.pelvazo.lyricplayer.android.views.listitems.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Serves as SongboxImageGroupItem.CREATOR, so unparcelling reads the subclass fields after the
 * base ones.
 */
final class SongboxImageGroupItemCreator implements Parcelable.Creator {
	/**
	 * @return A new SongboxImageGroupItem created from a Parcel
	 */
	public final SongboxImageGroupItem createFromParcel(Parcel parcel) {
		return new SongboxImageGroupItem(parcel);
	}

	/**
	 * @return A new array of SongboxImageGroupItem objects
	 */
	public final SongboxImageGroupItem[] newArray(int size) {
		return new SongboxImageGroupItem[size];
	}
}
