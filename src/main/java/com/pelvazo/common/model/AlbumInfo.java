package com.pelvazo.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The album a lookup found: the song it was found for and the album's artist.
 */
public class AlbumInfo implements Parcelable {

	public static final Parcelable.Creator<AlbumInfo> CREATOR = new AlbumInfoCreator();

	public String songTitle;
	public String artistName;

	public AlbumInfo() {
	}

	AlbumInfo(Parcel in) {
		songTitle = in.readString();
		artistName = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(songTitle);
		dest.writeString(artistName);
	}
}
