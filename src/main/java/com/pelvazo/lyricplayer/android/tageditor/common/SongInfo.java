package com.pelvazo.lyricplayer.android.tageditor.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * Song tag fields that can be passed through a Parcel. Five flags travel as one boolean array.
 */
public class SongInfo implements Parcelable {

	public static final Parcelable.Creator<SongInfo> CREATOR = new SongInfoCreator();

	/** The id associated with this song */
	private int songId;

	/** The song title */
	private String title;

	/** The artist to whom this song is attributed */
	private String artist;

	/** The album title to which this song belongs */
	private String album;

	/** The album artist */
	private String albumArtist;

	/** The song's track number */
	private int trackNumber;

	/** The song's composer */
	private String composer;

	/** The song's disc number */
	private int discNumber;

	/** The year associated with this song */
	private int year;

	/** Whether this is a compilation */
	private boolean compilation;

	/** Whether this song contains explicit content */
	private boolean explicit;

	/** Whether this has lyrics */
	private boolean hasLyrics;

	/** Whether this song is actually in the library */
	private boolean inLibrary;

	/** Indicates whether this song is read-only */
	private boolean readOnly;

	/**
	 * Lets other code in this package build from a Parcel through the private constructor. The
	 * byte only makes the signature distinct.
	 */
	SongInfo(Parcel in, byte dummy) {
		this(in);
	}

	/**
	 * Constructor
	 */
	public SongInfo() {
	}

	/*
	 * Getter methods
	 */

	public final int getSongId() {
		return songId;
	}

	public final String getTitle() {
		return title;
	}

	public final String getArtist() {
		return artist;
	}

	public final String getAlbum() {
		return album;
	}

	public final String getAlbumArtist() {
		return albumArtist;
	}

	public final String getComposer() {
		return composer;
	}

	public final int getTrackNumber() {
		return trackNumber;
	}

	public final int getDiscNumber() {
		return discNumber;
	}

	public final int getYear() {
		return year;
	}

	public final boolean getCompilation() {
		return compilation;
	}

	public final boolean getExplicit() {
		return explicit;
	}

	public final boolean getHasLyrics() {
		return hasLyrics;
	}

	public final boolean getInLibrary() {
		return inLibrary;
	}

	public final boolean getReadOnly() {
		return readOnly;
	}

	/*
	 * Setter methods
	 */

	public final void setSongId(int value) {
		songId = value;
	}

	public final void setTitle(String value) {
		title = value;
	}

	public final void setArtist(String value) {
		artist = value;
	}

	public final void setAlbum(String value) {
		album = value;
	}

	public final void setAlbumArtist(String value) {
		albumArtist = value;
	}

	public final void setComposer(String value) {
		composer = value;
	}

	public final void setTrackNumber(int value) {
		trackNumber = value;
	}

	public final void setDiscNumber(int value) {
		discNumber = value;
	}

	public final void setYear(int value) {
		year = value;
	}

	public final void setCompilation(boolean value) {
		compilation = value;
	}

	public final void setExplicit(boolean value) {
		explicit = value;
	}

	public final void setHasLyrics(boolean value) {
		hasLyrics = value;
	}

	public final void setInLibrary(boolean value) {
		inLibrary = value;
	}

	public final void setReadOnly(boolean value) {
		readOnly = value;
	}

	/*
	 * Helper methods
	 */

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	/**
	 * All fields are copied, including title and track number. The strings are shared.
	 */
	public final SongInfo copy() {
		SongInfo col = new SongInfo();
		col.songId = songId;
		col.title = title;
		col.artist = artist;
		col.album = album;
		col.albumArtist = albumArtist;
		col.trackNumber = trackNumber;
		col.composer = composer;
		col.discNumber = discNumber;
		col.year = year;
		col.compilation = compilation;
		col.explicit = explicit;
		col.hasLyrics = hasLyrics;
		col.inLibrary = inLibrary;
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
		if (!(o instanceof SongInfo)) {
			return false;
		}

		// instance of this class; compare values
		else {
			// Title and track number are not part of this comparison.
			SongInfo col = (SongInfo) o;

			// compare ints and booleans
			if (songId != col.songId 
					|| discNumber != col.discNumber
					|| year != col.year
					|| compilation != col.compilation
					|| explicit != col.explicit
					|| hasLyrics != col.hasLyrics 
					|| inLibrary != col.inLibrary
					|| readOnly != col.readOnly) {
				return false;
			}

			// compare everything else
			else if (valuesEqual(artist, col.artist)
					&& valuesEqual(album, col.album)
					&& valuesEqual(albumArtist, col.albumArtist)
					&& valuesEqual(composer, col.composer)) {
				return true;
			}

			// not equivalent otherwise
			else {
				return false;
			}
		}
	}

	private boolean valuesEqual(Object o1, Object o2) {
		// Two nulls count as equal.
		return o1 == null ? o2 == null : o1.equals(o2);
	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals; title and track number are left out.
		return Arrays.hashCode(new Object[] { songId, discNumber, year,
				compilation, explicit, hasLyrics, inLibrary, readOnly, artist,
				album, albumArtist, composer });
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
		// Nine scalar fields come first, then the flags. The Parcel constructor must read them in
		// exactly this order.
		parcel.writeInt(songId);
		parcel.writeString(title);
		parcel.writeString(artist);
		parcel.writeString(album);
		parcel.writeString(albumArtist);
		parcel.writeInt(trackNumber);
		parcel.writeString(composer);
		parcel.writeInt(discNumber);
		parcel.writeInt(year);
		// The order here is compilation, explicit, hasLyrics, inLibrary, readOnly.
		boolean[] boolArr = { compilation, explicit, hasLyrics, inLibrary,
				readOnly };
		parcel.writeBooleanArray(boolArr);
	}

	private SongInfo(Parcel in) {
		songId = in.readInt();
		title = in.readString();
		artist = in.readString();
		album = in.readString();
		albumArtist = in.readString();
		trackNumber = in.readInt();
		composer = in.readString();
		discNumber = in.readInt();
		year = in.readInt();
		// Must stay at five entries to match the written array.
		boolean[] boolArr = new boolean[5];
		in.readBooleanArray(boolArr);
		compilation = boolArr[0];
		explicit = boolArr[1];
		hasLyrics = boolArr[2];
		inLibrary = boolArr[3];
		readOnly = boolArr[4];
	}

} // class SongInfo
