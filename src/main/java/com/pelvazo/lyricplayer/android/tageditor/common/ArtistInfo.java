package com.pelvazo.lyricplayer.android.tageditor.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Artist fields that can be passed through a Parcel. Five flags travel as one boolean array.
 */
public class ArtistInfo implements Parcelable {

	public static final Parcelable.Creator<ArtistInfo> CREATOR = new ArtistInfoCreator();

	/** The artist id */
	private int artistId;

	/** The artist name */
	private String name;

	/** The artist name to be used for sorting purposes */
	private String sortName;

	/** Whether this has art */
	private boolean hasArt;

	/** Whether this has a biography */
	private boolean hasBio;

	/** Whether this has songs in library */
	private boolean hasSongs;

	/** Whether this has albums in library */
	private boolean hasAlbums;

	/** Indicates whether lock is applied */
	private boolean locked;

	/**
	 * Lets ArtistInfoCreator build from a Parcel through the private constructor. The byte only
	 * makes the signature distinct.
	 */
	ArtistInfo(Parcel in, byte dummy) {
		this(in);
	}

	public ArtistInfo() {
	}

	/*
	 * Getter methods
	 */

	public final int getArtistId() {
		return artistId;
	}

	public final String getName() {
		return name;
	}

	public final String getSortName() {
		return sortName;
	}

	public final boolean getHasArt() {
		return hasArt;
	}

	public final boolean getHasBio() {
		return hasBio;
	}

	public final boolean getHasSongs() {
		return hasSongs;
	}

	public final boolean getHasAlbums() {
		return hasAlbums;
	}

	public final boolean getLocked() {
		return locked;
	}

	/*
	 * Setter methods
	 */

	public final void setArtistId(int value) {
		artistId = value;
	}

	public final void setName(String value) {
		name = value;
	}

	public final void setSortName(String value) {
		sortName = value;
	}

	public final void setHasArt(boolean value) {
		hasArt = value;
	}

	public final void setHasBio(boolean value) {
		hasBio = value;
	}

	public final void setHasSongs(boolean value) {
		hasSongs = value;
	}

	public final void setHasAlbums(boolean value) {
		hasAlbums = value;
	}

	public final void setLocked(boolean value) {
		locked = value;
	}

	/*
	 * Helper methods
	 */

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	/**
	 * The strings are shared with this instance; the copy's other fields are independent.
	 */
	public final ArtistInfo copy() {
		ArtistInfo col = new ArtistInfo();
		col.artistId = artistId;
		col.name = name;
		col.sortName = sortName;
		col.hasArt = hasArt;
		col.hasBio = hasBio;
		col.hasSongs = hasSongs;
		col.hasAlbums = hasAlbums;
		col.locked = locked;
		return col;
	}

	@Override
	public boolean equals(Object o) {
		// identical
		if (this == o) {
			return true;
		}

		// not an instance of this class
		if (!(o instanceof ArtistInfo)) {
			return false;
		}

		// instance of this class; compare values
		else {
			ArtistInfo col = (ArtistInfo) o;

			// compare int and booleans
			if (artistId != col.artistId || hasArt != col.hasArt
					|| hasBio != col.hasBio || hasSongs != col.hasSongs
					|| hasAlbums != col.hasAlbums || locked != col.locked) {
				// Any difference in the id or a flag ends the comparison before the names are
				// checked.
				return false;
			}

			// compare names
			else if (valuesEqual(name, col.name)
					&& valuesEqual(sortName, col.sortName)) {
				return true;
			}

			// not equivalent otherwise
			else {
				return false;
			}
		}
	}

	private static boolean valuesEqual(Object o1, Object o2) {
		return o1 == null ? o2 == null : o1.equals(o2);
	}

	/*
	 * Android Parcelable methods
	 */

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(artistId);
		parcel.writeString(name);
		parcel.writeString(sortName);
		// The order here is hasArt, hasBio, hasSongs, hasAlbums, locked. The indexes in the Parcel
		// constructor follow it.
		boolean[] boolArr = { hasArt, hasBio, hasSongs, hasAlbums, locked };
		parcel.writeBooleanArray(boolArr);
	}

	private ArtistInfo(Parcel in) {
		artistId = in.readInt();
		name = in.readString();
		sortName = in.readString();
		// Must stay at five entries to match the written array.
		boolean[] boolArr = new boolean[5];
		in.readBooleanArray(boolArr);
		hasArt = boolArr[0];
		hasBio = boolArr[1];
		hasSongs = boolArr[2];
		hasAlbums = boolArr[3];
		locked = boolArr[4];
	}

} // class ArtistInfo
