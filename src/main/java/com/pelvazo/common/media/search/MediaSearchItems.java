/*
 * The result types form a chain of static nested classes: AbsItem carries the int id, AbsDbItem
 * adds the name, and each final class adds its counts or song fields. Every class has a Parcel
 * constructor that reads back what its writeToParcel wrote, calling super first so the base fields
 * come off the parcel before the subclass's own. Each final class exposes a static CREATOR, which
 * Android looks up by that name when it rebuilds an item from a parcel.
 */
package com.pelvazo.common.media.search;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a search of the local media finds: artists, albums, songs and playlists of the media store
 * (and radio stations), each with its id. They are parcelable, so a result list survives the
 * screen's recreation; each writes its id, its name, then its own fields.
 */
public final class MediaSearchItems {

	public static abstract class AbsItem implements Parcelable {
		private final int id;

		AbsItem(int id) {
			this.id = id;
		}

		/**
		 * Reads the first int of the parcel, which writeToParcel wrote first; subclasses call this
		 * before reading their own fields.
		 */
		AbsItem(Parcel in) {
			id = in.readInt();
		}

		public final int getId() {
			return id;
		}

		/**
		 * 0 means no item holds a file descriptor, so no contents flags are set.
		 */
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(id);
		}
	}

	/** An item with a name. */
	public static abstract class AbsDbItem extends AbsItem {
		private final String name;

		AbsDbItem(int id, String name) {
			super(id);
			this.name = name;
		}

		/**
		 * Reads the name right after the id, matching the write order of writeToParcel.
		 */
		AbsDbItem(Parcel in) {
			super(in);
			name = in.readString();
		}

		public final String getName() {
			return name;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeString(name);
		}
	}

	public static final class Artist extends AbsDbItem {
		private final int albumCount;
		private final int songCount;

		public Artist(int id, String name, int albumCount, int songCount) {
			super(id, name);
			this.albumCount = albumCount;
			this.songCount = songCount;
		}

		/**
		 * Reads must follow writeToParcel exactly: id, name, albumCount, songCount; a new field
		 * has to go at the same place in both.
		 */
		public Artist(Parcel in) {
			super(in);
			albumCount = in.readInt();
			songCount = in.readInt();
		}

		public final int getSongCount() {
			return songCount;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(albumCount);
			dest.writeInt(songCount);
		}

		public static final Parcelable.Creator CREATOR = new ArtistCreator();
	}

	public static final class Album extends AbsDbItem {
		private final String artist;
		private final int songCount;

		public Album(int id, String name, String artist, int songCount) {
			super(id, name);
			this.artist = artist;
			this.songCount = songCount;
		}

		/**
		 * artist is read as a string before songCount as an int; swapping the two would read the
		 * wrong type at each position.
		 */
		public Album(Parcel in) {
			super(in);
			artist = in.readString();
			songCount = in.readInt();
		}

		public final String getArtist() {
			return artist;
		}

		public final int getSongCount() {
			return songCount;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeString(artist);
			dest.writeInt(songCount);
		}

		public static final Parcelable.Creator CREATOR = new AlbumCreator();
	}

	/** A song; its name is its title. */
	public static final class Song extends AbsDbItem {
		private final String artist;
		private final String album;
		private final int albumId;
		/** Milliseconds. */
		private final long duration;

		/**
		 * duration comes in as int milliseconds and is widened to long, the type the parcel
		 * carries; 245000 stays 245000.
		 */
		public Song(int id, String title, String artist, String album, int albumId, int duration) {
			super(id, title);
			this.artist = artist;
			this.album = album;
			this.albumId = albumId;
			this.duration = duration;
		}

		public Song(Parcel in) {
			super(in);
			artist = in.readString();
			album = in.readString();
			albumId = in.readInt();
			// readLong pairs with the writeLong in writeToParcel, the last field in both.
			duration = in.readLong();
		}

		/**
		 * The title is stored as the AbsDbItem name, so getTitle and getName return the same
		 * string.
		 */
		public final String getTitle() {
			return getName();
		}

		public final String getArtist() {
			return artist;
		}

		public final String getAlbum() {
			return album;
		}

		public final int getAlbumId() {
			return albumId;
		}

		public final long getDuration() {
			return duration;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeString(artist);
			dest.writeString(album);
			dest.writeInt(albumId);
			dest.writeLong(duration);
		}

		public static final Parcelable.Creator CREATOR = new SongCreator();
	}

	public static final class Playlist extends AbsDbItem {
		private final int songCount;

		public Playlist(int id, String name, int songCount) {
			super(id, name);
			this.songCount = songCount;
		}

		public Playlist(Parcel in) {
			super(in);
			songCount = in.readInt();
		}

		public final int getSongCount() {
			return songCount;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(songCount);
		}

		public static final Parcelable.Creator CREATOR = new PlaylistCreator();
	}

	public static final class RadioStation extends AbsDbItem {
		/**
		 * Only built from a parcel; it carries the id and name and adds no fields, so the
		 * inherited writeToParcel is all it writes.
		 */
		public RadioStation(Parcel in) {
			super(in);
		}

		public static final Parcelable.Creator CREATOR = new RadioStationCreator();
	}
}
