/*
 * Android Parcelable creator that rebuilds YouTubeVideo objects through their Parcel constructor
 * and allocates YouTubeVideo arrays of the requested size.
 */
package com.pelvazo.common.model;

import android.os.Parcel;
import android.os.Parcelable;

final class YouTubeVideoCreator implements Parcelable.Creator<YouTubeVideo> {
	@Override
	public YouTubeVideo createFromParcel(Parcel parcel) {
		return new YouTubeVideo(parcel);
	}

	@Override
	public YouTubeVideo[] newArray(int size) {
		return new YouTubeVideo[size];
	}
}
