package com.pelvazo.lyricplayer.android.tageditor.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Album art id and image path that can be passed through a Parcel.
 */
public class AlbumArtInfo implements Parcelable {

	public static final Parcelable.Creator<AlbumArtInfo> CREATOR = new AlbumArtInfoCreator();

	/** The album art id */
	private int albumArtId;

	/** The path to the album art image */
	private String imagePath;

	/**
	 * Package-private entry for the creator, which cannot reach the private Parcel constructor.
	 * The byte only makes the signature distinct.
	 */
	AlbumArtInfo(Parcel in, byte dummy) {
		this(in);
	}

	/**
	 * Creates an empty instance
	 */
	public AlbumArtInfo() { }

	/*
	 * Helper methods
	 */

	@Override
	public boolean equals(Object o) {
		// identical
		if (this == o) {
			return true;
		}

		// not an instance of this class
		if (!(o instanceof AlbumArtInfo)) {
			return false;
		}

		// instance of this class; compare values
		else {
			AlbumArtInfo col = (AlbumArtInfo) o;

			// compare ints
			if (albumArtId != col.albumArtId) {
				return false;
			}

			// null pointer checks
			if (imagePath == null || col.imagePath == null) {
				// A null path equals only another null path.
				return (imagePath == null && col.imagePath == null);
			}

			// otherwise compare strings
			else {
				return (imagePath.equals(col.imagePath));
			}
		}
	}

	/*
	 * Android Parcelable methods
	 */

	@Override
	public int describeContents() {
		// The contents hold no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The write order must match the read order in the Parcel constructor: the int first, then
		// the string.
		parcel.writeInt(albumArtId);
		parcel.writeString(imagePath);
	}

	private AlbumArtInfo(Parcel in) {
		albumArtId = in.readInt();
		imagePath = in.readString();
	}

} // class AlbumArtInfo
