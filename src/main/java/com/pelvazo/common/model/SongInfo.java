/*
 * Holds descriptive data for one track and moves it in two formats: an Android Parcel and Java
 * Externalizable streams. Both writers emit the same order: three strings, duration, enabled as an
 * int, nine strings, then the long timestamp. Each reader must read back in exactly that order. In
 * the stream form, nullable strings go through ObjectSerializer helpers.
 */
package com.pelvazo.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvazo.common.ObjectSerializer;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class SongInfo implements Parcelable, Externalizable, Cloneable {
	
	private static final long serialVersionUID = -1503853501675907770L;

	public String title;
	public String album;
	public String artist;
	public int duration;
	/**
	 * A no-arg instance starts enabled; both readers overwrite this from the stream.
	 */
	public boolean enabled = true;
	public String path;
	public String folder;
	public String codec;
	public String uri;
	public String coverUrl;
	public String lyricsUrl;
	public String sourceName;
	public String tag;
	public long timestamp;

	@Override
	public String toString() {
		String result = "";
		if (title != null)
			result += title;
		result += ", ";
		if (artist != null)
			result += artist;
		result += ", ";
		if (album != null)
			result += album;
		return result;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeString(title);
		dest.writeString(album);
		dest.writeString(artist);
		dest.writeInt(duration);
		// Stored as 1 or 0; on reading, any value other than 1 yields false.
		dest.writeInt(enabled ? 1 : 0);
		dest.writeString(path);
		dest.writeString(folder);
		dest.writeString(codec);
		dest.writeString(uri);
		dest.writeString(coverUrl);
		dest.writeString(lyricsUrl);
		dest.writeString(sourceName);
		dest.writeString(tag);
		dest.writeLong(timestamp);
	}

	public static final Creator<SongInfo> CREATOR = new SongInfoCreator();

	private static class SongInfoCreator implements Creator<SongInfo>{
		@Override
		public SongInfo createFromParcel(Parcel source) {
			return new SongInfo(source);
		}

		@Override
		public SongInfo[] newArray(int size) {
			return new SongInfo[size];
		}
	}

	/**
	 * Externalizable deserialization needs this public no-arg constructor and then calls
	 * readExternal to fill the fields.
	 */
	public SongInfo() {

	}

	public SongInfo(Parcel source) {

		title = source.readString();

		album = source.readString();

		artist = source.readString();

		duration = source.readInt();

		enabled = source.readInt() == 1;

		path = source.readString();

		folder = source.readString();

		codec = source.readString();

		uri = source.readString();

		coverUrl = source.readString();

		lyricsUrl = source.readString();

		sourceName = source.readString();

		tag = source.readString();
		
		timestamp = source.readLong();
	}

	/**
	 * Must mirror writeExternal field for field; adding a field means changing both methods and
	 * both Parcel methods.
	 */
	@Override
	public void readExternal(ObjectInput arg0) throws IOException,
			ClassNotFoundException {
		title = ObjectSerializer.readNullableUTF(arg0);
		album = ObjectSerializer.readNullableUTF(arg0);
		artist = ObjectSerializer.readNullableUTF(arg0);
		duration = arg0.readInt();
		enabled = arg0.readInt() == 1;
		path = ObjectSerializer.readNullableUTF(arg0);
		folder = ObjectSerializer.readNullableUTF(arg0);
		codec = ObjectSerializer.readNullableUTF(arg0);
		uri = ObjectSerializer.readNullableUTF(arg0);
		coverUrl = ObjectSerializer.readNullableUTF(arg0);
		lyricsUrl = ObjectSerializer.readNullableUTF(arg0);
		sourceName = ObjectSerializer.readNullableUTF(arg0);
		tag = ObjectSerializer.readNullableUTF(arg0);
		timestamp = arg0.readLong();
	}

	@Override
	public void writeExternal(ObjectOutput arg0) throws IOException {
		ObjectSerializer.writeNullableUTF(arg0, title);
		ObjectSerializer.writeNullableUTF(arg0, album);
		ObjectSerializer.writeNullableUTF(arg0, artist);
		arg0.writeInt(duration);
		arg0.writeInt(enabled ? 1 : 0);
		ObjectSerializer.writeNullableUTF(arg0, path);
		ObjectSerializer.writeNullableUTF(arg0, folder);
		ObjectSerializer.writeNullableUTF(arg0, codec);
		ObjectSerializer.writeNullableUTF(arg0, uri);
		ObjectSerializer.writeNullableUTF(arg0, coverUrl);
		ObjectSerializer.writeNullableUTF(arg0, lyricsUrl);
		ObjectSerializer.writeNullableUTF(arg0, sourceName);
		ObjectSerializer.writeNullableUTF(arg0, tag);
		arg0.writeLong(timestamp);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
