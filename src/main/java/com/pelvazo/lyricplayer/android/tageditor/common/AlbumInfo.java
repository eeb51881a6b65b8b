package com.pelvazo.lyricplayer.android.tageditor.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Album fields that can be passed through a Parcel. Five flags travel as a single boolean array.
 */
public class AlbumInfo implements Parcelable {

	public static final Parcelable.Creator<AlbumInfo> CREATOR = new AlbumInfoCreator();

	/** The album id for this album */
	private int albumId;

	/** The album name */
	private String albumName;

	/** The year associated with this album */
	private int year;

	/** The artist name */
	private String artistName;

	/** The genre */
	private String genre;

	/** The number of songs in this album */
	private int trackCount;

	/** The explicit status */
	private boolean explicit;

	/** Whether multiple artists appear on this album */
	private boolean compilation;

	/** Whether this has album art */
	private boolean hasArt;

	/** Indicates whether lock is applied */
	private boolean locked;

	/** Indicates whether this info is read-only */
	private boolean readOnly;

	/**
	 * Lets AlbumInfoCreator build from a Parcel through the private constructor. The byte only
	 * makes the signature distinct.
	 */
	AlbumInfo(Parcel in, byte dummy) {
		this(in);
	}

	public AlbumInfo() {
	}

	/*
	 * Getter methods
	 */

	public final int getAlbumId() {
		return albumId;
	}

	public final String getAlbumName() {
		return albumName;
	}

	public final String getArtistName() {
		return artistName;
	}

	public final String getGenre() {
		return genre;
	}

	public final int getTrackCount() {
		return trackCount;
	}

	public final boolean getExplicit() {
		return explicit;
	}

	public final boolean getCompilation() {
		return compilation;
	}

	public final boolean getHasArt() {
		return hasArt;
	}

	public final boolean getLocked() {
		return locked;
	}

	public final boolean getReadOnly() {
		return readOnly;
	}

	/*
	 * Setter methods
	 */

	public final void setAlbumId(int value) {
		albumId = value;
	}

	public final void setAlbumName(String value) {
		albumName = value;
	}

	public final void setYear(int value) {
		year = value;
	}

	public final void setArtistName(String value) {
		artistName = value;
	}

	public final void setGenre(String value) {
		genre = value;
	}

	public final void setTrackCount(int value) {
		trackCount = value;
	}

	public final void setExplicit(boolean value) {
		explicit = value;
	}

	public final void setCompilation(boolean value) {
		compilation = value;
	}

	public final void setHasArt(boolean value) {
		hasArt = value;
	}

	public final void setLocked(boolean value) {
		locked = value;
	}

	public final void setReadOnly(boolean value) {
		readOnly = value;
	}

	/*
	 * Helper methods
	 */

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Returns the same field-by-field copy as copy(), without calling Object.clone.
		return copy();
	}

	/**
	 * The strings are shared with this instance rather than duplicated. That is enough because
	 * String is immutable.
	 */
	public final AlbumInfo copy() {
		AlbumInfo col = new AlbumInfo();
		col.albumId = albumId;
		col.albumName = albumName;
		col.year = year;
		col.artistName = artistName;
		col.genre = genre;
		col.trackCount = trackCount;
		col.explicit = explicit;
		col.compilation = compilation;
		col.hasArt = hasArt;
		col.locked = locked;
		col.readOnly = readOnly;
		return col;
	}

	@Override
	public boolean equals(Object o) {
		// identical
		if (this == o) {
			return true;
		}

		// not an instance of this class
		if (!(o instanceof AlbumInfo)) {
			return false;
		}

		// instance of this class; compare values
		else {
			// Every field takes part, so two albums are equal only when ids, names, year, genre,
			// count and all flags match.
			AlbumInfo col = (AlbumInfo) o;

			// compare ints and booleans
			if (albumId != col.albumId || trackCount != col.trackCount
					|| explicit != col.explicit
					|| compilation != col.compilation || hasArt != col.hasArt
					|| locked != col.locked || readOnly != col.readOnly) {
				return false;
			}

			// compare everything else
			else if (valuesEqual(albumName, col.albumName)
					&& valuesEqual(year, col.year)
					&& valuesEqual(artistName, col.artistName)
					&& valuesEqual(genre, col.genre)) {
				return true;
			}

			// not equivalent otherwise
			else {
				return false;
			}
		}
	}

	private static boolean valuesEqual(Object o1, Object o2) {
		// Two nulls count as equal, and a null never equals a non-null value.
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
		// Read back in the same order by the Parcel constructor. Changing either side alone shifts
		// every later field.
		parcel.writeInt(albumId);
		parcel.writeString(albumName);
		parcel.writeInt(year);
		parcel.writeString(artistName);
		parcel.writeString(genre);
		parcel.writeInt(trackCount);
		// The order here is explicit, compilation, hasArt, locked, readOnly. The Parcel
		// constructor reads the indexes in this order.
		boolean[] boolArr = { explicit, compilation, hasArt, locked, readOnly };
		parcel.writeBooleanArray(boolArr);
	}

	private AlbumInfo(Parcel in) {
		albumId = in.readInt();
		albumName = in.readString();
		year = in.readInt();
		artistName = in.readString();
		genre = in.readString();
		trackCount = in.readInt();
		// Must stay at five entries to match the array written in writeToParcel.
		boolean[] boolArr = new boolean[5];
		in.readBooleanArray(boolArr);
		explicit = boolArr[0];
		compilation = boolArr[1];
		hasArt = boolArr[2];
		locked = boolArr[3];
		readOnly = boolArr[4];
	}

} // class AlbumInfo
