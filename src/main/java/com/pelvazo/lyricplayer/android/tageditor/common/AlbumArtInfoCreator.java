package com.pelvazo.lyricplayer.android.tageditor.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds AlbumArtInfo objects from a Parcel and makes typed arrays for them.
 */
final class AlbumArtInfoCreator implements
		Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel in) {
		// The byte argument only selects the package-visible constructor, which forwards to the
		// private parcel reader.
		return new AlbumArtInfo(in, (byte) 0);
	}

	@Override
	public final Object[] newArray(int size) {
		return new AlbumArtInfo[size];
	}

} // class AlbumArtInfoCreator
