/*
 * Represents one track as a mutable record of public fields. It can be filled from a MediaStore
 * row looked up by id, from an MPDStatus, or from a playlist or file cursor, and it travels
 * between components as a Parcelable or through Java serialization. The no-arg constructor calls
 * reset, and every other constructor chains to it, so all of them start from the same defaults
 * before overwriting some fields. The flags field holds values that the static helpers test: bit
 * 1, bit 16, and the exact value 4. Equality and hashing look only at artist, album, title and
 * path.
 */
package com.pelvazo.common.model;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.pelvazo.common.AndroidUtils;
import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.common.media.MediaStoreQueries;
import com.pelvazo.common.StringUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Locale;

public class Song implements Parcelable, Serializable, Cloneable{
	
	private static final long serialVersionUID = 2;
	
	/**
	 * Constructors store 1 for MediaStore and playlist rows and 4 for file rows, and copy
	 * MPDStatus.sourceType unchanged; hasFlag, hasLowFlag, hasStreamedFlag and isFileType read it.
	 */
	public int flags;
	
	public int songId;
	public int artistId;
	public int albumId;

	public String path;
	public String title;
	public String artist;
	public String album;
	public int duration;
	public String info;
	public boolean available;
	public String tag;
	public int trackNumber;
	public String remoteId;
	public String coverUrl;
	public long trackPosition;
	public String metadata;
	/**
	 * reset sets this to -1; SongLyrics.setPosition writes it together with its own position.
	 */
	public int position;
	public String alias;
	public String folder;
	public String codec;
    public String tagline;
    public boolean selected;
    public int rating;
    public boolean checked;

	@Override
	public Object clone() {
		final Song s = new Song();
		
		s.album = album;
		s.albumId = albumId;
		s.artistId = artistId;
		s.artist = artist;
		s.path = path;
		s.songId = songId;
		s.flags = flags;
		s.tag = tag;
		s.title = title;
		s.trackNumber = trackNumber;
		s.available = available;
		s.info = info;
		s.remoteId = remoteId;
		s.coverUrl = coverUrl;
		s.duration = duration;
		s.tagline = tagline;
		s.selected = selected;
		s.rating = rating;
		s.checked = checked;
		s.metadata = metadata;
		s.position = position;
		s.alias = alias;
		s.folder = folder;
		s.codec = codec;

		return s;
	}
	
	/**
	 * Keeps the song being built and a location text, which getMessage appends, e.g. "Song not
	 * found at SongID: 12".
	 */
	public static class SongNotFoundException extends Exception {
		final Song song;
		private static final long serialVersionUID = 56542123147l;
		private final String location;

		public SongNotFoundException(Song song, String location) {
			super();
			this.song = song;
			this.location = location;
		}
		@Override
		public String getMessage() {
			return "Song not found at "+this.location;
		}
	}
	
	/**
	 * True when flags shares any bit with flag: flags 5 and flag 4 give 5 & 4 = 4 > 0, so the
	 * result is true.
	 */
	public final boolean hasFlag(int flag) {
		return ( this.flags & flag ) > 0;
	}
	
	/**
	 * Every other constructor chains here, so fields begin at reset's defaults.
	 */
	public Song(){
		reset();
	}
	
	/**
	 * Loads the MediaStore audio row for id. It throws SongNotFoundException when the query gives
	 * no cursor or no first row, or when any column lookup fails, and the finally block closes the
	 * cursor in every case.
	 */
	public Song(Context ctx, int id) throws SongNotFoundException {
		this();
		Cursor cursor =  MediaStoreQueries.querySongById(ctx, id);
		try {
			if(cursor == null || !cursor.moveToFirst()){
				throw new SongNotFoundException(this, "SongID: "+id);
			}
			if(cursor != null){
				try {
					songId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
					path= cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
					title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE));
					artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ARTIST));;
					album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM));
					albumId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM_ID));
					artistId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST_ID));
					trackNumber = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TRACK));
					// Marks a MediaStore song; hasLowFlag tests this bit.
					flags = 1;
					duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
					available = true;
				} catch (Exception e) {
					// getColumnIndexOrThrow throws when a column is absent; that case and any read
					// error surface here as SongNotFoundException with an empty location.
					throw new SongNotFoundException(this, "");
				}
			} else {
				available = false;
				throw new SongNotFoundException(this, "");
			}
		} finally {
			if (cursor != null){
				cursor.close();
			}
		}
	}
	
	/**
	 * Copies the current-track fields of an MPDStatus into a song built from defaults; flags takes
	 * status.sourceType as is, so its bits follow whatever that field holds.
	 */
	public Song(MPDStatus status){
		this();
		songId = status.songId;
		artist = status.artist;
		title = status.title;
		album = status.album;
		path = status.path;
		albumId = status.albumId;
		artistId = status.artistId;
		flags = status.sourceType;
		remoteId = status.albumArtUrl;
		available = status.enabled;
		codec = status.lyrics;
	}
	
	/**
	 * Maps a playlist row by column name. The caller must already have moved the cursor onto a
	 * row. The method returns null for a null cursor, or when any named column is missing, because
	 * the catch swallows the exception.
	 */
	public static Song fromPlaylistCursor(Cursor cursor) {
		if(cursor != null){
			try {
				Song s = new Song();
				s.songId = cursor.getInt(cursor.getColumnIndexOrThrow("playlist_song_id"));
				s.path = cursor.getString(cursor.getColumnIndexOrThrow("song_path"));
				s.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
				s.artist = cursor.getString(cursor.getColumnIndexOrThrow("artist_name"));
				s.album = cursor.getString(cursor.getColumnIndexOrThrow("album_name"));
				s.flags = 1;
				return s;
			} catch (Exception e) {
			}
		}
		return null;
	}
	
	/**
	 * Same mapping for file rows, using different column names; flags 4 is the value isFileType
	 * checks for.
	 */
	public static Song fromFileCursor(Cursor cursor) {
		if(cursor != null){
			try {
				Song s = new Song();
				s.songId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
				s.path = cursor.getString(cursor.getColumnIndexOrThrow("file_path"));
				s.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
				s.artist = cursor.getString(cursor.getColumnIndexOrThrow("artist_name"));
				s.album= cursor.getString(cursor.getColumnIndexOrThrow("album_name"));
				s.flags= 4;
				return s;
			} catch (Exception e) {
			}
		}
		return null;
	}
	
	@Override
	public boolean equals(Object o) {
		if(o instanceof Song && o != null){
			Song s = (Song)o;
			return equalStrings(s.artist, artist) && equalStrings(s.album, album) 
						&& equalStrings(s.title, title) && equalStrings(s.path, path);
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		int ret = 7;
		ret = 31 * ret + ((artist != null) ? artist.hashCode() : 0);
		ret = 31 * ret + ((album != null) ? album.hashCode() : 0);
		ret = 31 * ret + ((title != null) ? title.hashCode() : 0);
		ret = 31 * ret + ((path != null) ? path.hashCode() : 0);
		return ret;
	}
	
	// a null string and an empty string are considered equal.
	private boolean equalStrings(String s1, String s2) {
		// Counts how many arguments are empty. 0 compares contents, 2 means both are empty and so
		// equal, and 1 means exactly one is empty, so they differ.
		int val = 0;
		if (!StringUtils.isNotEmpty(s1))
			val++;
		if (!StringUtils.isNotEmpty(s2))
			val++;
		switch (val) {
		case 0:
			return AndroidUtils.objectsEqual(s1, s2);
		case 2:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Carries only title, artist and album into the ContextSong.
	 */
	public final ContextSong toContextSong() {
		ContextSong resultSong = new ContextSong();
		resultSong.setTitle(this.title);
		resultSong.setArtist(this.artist);
		resultSong.setAlbum(this.album);
		return resultSong;
	}
	
	@Override
	public String toString() {
		return "Path:"+path+ ", "+artist+", "+title;
	}

	/**
	 * Requires the exact value 4, so flags 5 (4 plus bit 1) gives false here while hasFlag(4)
	 * gives true.
	 */
	public static boolean isFileType(int flags){
		return flags == 4; 
	}
	
	/**
	 * Tests bit 1 of a raw flags value, as hasFlag(1) does for an instance.
	 */
	public static boolean hasLowFlag(int flags) {
		return (flags & 1) > 0;
	}

	public final boolean isStreamed() {
		return hasStreamedFlag(flags);
	}
	
	/**
	 * Tests bit 16; isStreamed applies it to this song's flags.
	 */
	public static boolean hasStreamedFlag(int flags) {
		return (flags & 16) > 0;
	}
	
	/**
	 * The codec named by the file's extension, e.g. "mp3"; null when the path has none.
	 */
	public final String detectCodec() {
		if (path == null) {
			return null;
		}
		int dot = path.lastIndexOf('.');
		// Rejects a path with no dot, a dot inside a directory name, and a trailing dot:
		// "/a.b/song" gives null, while "/m/x.MP3" gives "mp3". Lower-casing with Locale.US keeps
		// the result independent of the device locale's case rules.
		if (dot < 0 || dot < path.lastIndexOf('/') || dot == path.length() - 1) {
			return null;
		}
		return path.substring(dot + 1).toLowerCase(Locale.US);
	}

	/**
	 * True when the title is empty, or when artist and album are both empty: title "A", artist
	 * null and album "B" count as complete.
	 */
	public final boolean isIncomplete(){
		return  TextUtils.isEmpty(title) || (TextUtils.isEmpty(artist) && TextUtils.isEmpty(album)); 
	}

	/***
	 * Builds a unique key out of current song data
	 */
	public final String buildUniqueKey(){
		// Appending the current time in milliseconds makes calls on the same song in different
		// milliseconds give different keys. Null fields concatenate as the text "null".
		String toConcat = artist + title + album + String.valueOf(Calendar.getInstance().getTimeInMillis());
		String md5 = StringUtils.md5Hex(toConcat);
		return md5;
	}

	/**
	 * Defaults differ by field: tagline becomes "" rather than null, available starts true, and
	 * position starts at -1.
	 */
	public final void reset(){
		songId = 0;
		artistId = 0;
		albumId = 0;
		path = null;
		title = null;
		artist = null;
		album = null;
		duration = 0;
		info = null;
		available = true;
		tag = null;
		flags = 0;
		trackNumber = 0;
		remoteId = null;
		coverUrl = null;
		trackPosition = 0;
		metadata = null;
		alias = null;
		folder = null;
 	    tagline = "";
	    selected = false;
	    rating = 0;
	    checked = false;
		position = -1;
		codec=null;
	}

	/**
	 * Android reads this static field to rebuild a Song from a Parcel.
	 */
	public static final Creator<Song> CREATOR = new SongCreator();

	private static class SongCreator implements Creator<Song>{

		@Override
		public Song createFromParcel(Parcel source) {
			return new Song(source);
		}

		@Override
		public Song[] newArray(int size) {
			return new Song[size];
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeString(path);
		dest.writeString(title);
		dest.writeString(artist);
		dest.writeString(album);
		dest.writeString(info);
		dest.writeString(tag);
		dest.writeString(remoteId);
		dest.writeString(coverUrl);
		dest.writeInt(duration);
		dest.writeInt(songId);
		dest.writeInt(artistId);
		dest.writeInt(albumId);
		dest.writeInt(flags);
		dest.writeInt(trackNumber);
		dest.writeString(metadata);
		dest.writeString(alias);
		dest.writeString(folder);
		dest.writeString(codec);
		dest.writeBooleanArray(new boolean[]{available} );
		dest.writeString(tagline);
		dest.writeInt(selected ? 1 : 0);
		dest.writeInt(rating);
		dest.writeInt(checked ? 1 : 0);
		dest.writeInt(position);
	}

	/**
	 * Reads in the same order writeToParcel writes; this() first sets the defaults for fields that
	 * the parcel does not carry.
	 */
	public Song(Parcel source) {
		this();
		path = source.readString();
		title = source.readString();
		artist = source.readString();
		album = source.readString();
		info = source.readString();
		tag = source.readString();
		remoteId = source.readString();
		coverUrl = source.readString();
		duration = source.readInt();
		songId = source.readInt();
		artistId = source.readInt();
		albumId = source.readInt();
		flags = source.readInt();
		trackNumber = source.readInt();
		metadata = source.readString();
		alias = source.readString();
		folder = source.readString();
		codec = source.readString();
		// The array must have the same length as the one written, which holds one element.
		boolean[] award = new boolean[1];
		source.readBooleanArray(award);
		available = award[0];
		tagline = source.readString();
		selected = (source.readInt() == 1);
		rating = source.readInt();
		checked = (source.readInt() == 1);
		position = source.readInt();
	}
	
}
