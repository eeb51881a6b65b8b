/*
 * Describes a playable video with an id, text tags, URLs, a size and a codec id, and moves it as a
 * Parcel or through Externalizable streams. The two formats use different field orders: the parcel
 * puts duration after all the strings, while the stream puts it right after title. Each reader
 * must therefore follow its own writer. YouTubeVideo extends both layouts by appending fields
 * after these.
 */
package com.pelvazo.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvazo.common.ObjectSerializer;
import com.pelvazo.common.StringUtils;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/***
 * Base class for Video items. 
 */
public class Video implements Parcelable, Externalizable {

	private static final long serialVersionUID = -5914038299606806737l;

	public static final Parcelable.Creator<Video> CREATOR = new VideoCreator();

	public String videoId;
	
	public String displayName;
	
	/** Where the actual stream is available */
	public String streamUrl;	
	
	public String artist;
	public String title;
	
	public int duration;
	public String album;
	
	public String previewUrl;	
	public String thumbnailUrl;	
	
	/**
	 * The width/height for this media. Set to 0 if not known.
	 */
	public int width = 0;
	public int height = 0;
	/**
	 * Starts at -1 here; YouTubeVideo sets 0.
	 */
	public int codecId = -1;
    
    public static class UrlUnavailableException extends Exception {
		private static final long serialVersionUID = 595303274739292983l;
    }

	/**
	 * Externalizable deserialization needs this public no-arg constructor.
	 */
	public Video(){
	}

	public Video(Parcel source) {
		videoId = source.readString();
		displayName = source.readString();
		streamUrl = source.readString();
		artist = source.readString();
		title = source.readString();
		album = source.readString();
		previewUrl = source.readString();
		thumbnailUrl = source.readString();
		duration = source.readInt();
		width = source.readInt();
		height = source.readInt();
		codecId = source.readInt();
	}
	

	/**
	 * displayName joins artist and title with " - " through joinNonEmpty; videoId, streamUrl and
	 * album stay null, and codecId stays -1.
	 */
	public Video(Song song){
		displayName = StringUtils.joinNonEmpty(song.artist, song.title, " - ");
		artist = song.artist;
		title = song.title;
		thumbnailUrl = null;
		width = 0;
		duration = song.duration;
	}
	
	
	
	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeString(videoId);
		dest.writeString(displayName);
		dest.writeString(streamUrl);
		dest.writeString(artist);
		dest.writeString(title);
		dest.writeString(album);
		dest.writeString(previewUrl);
		dest.writeString(thumbnailUrl);
		dest.writeInt(duration);
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeInt(codecId);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		if(StringUtils.isNotEmpty(artist) && StringUtils.isNotEmpty(title)){
			sb.append(artist).append(" - ").append(title);
		} else {
			if(StringUtils.isNotEmpty(displayName)){
				sb.append(displayName);
			}
		}
		return sb.toString();
	}

	@Override
	public void readExternal(ObjectInput arg0) throws IOException,
			ClassNotFoundException {
		// Reads in writeExternal's order, which differs from the Parcel order for duration.
		videoId = ObjectSerializer.readNullableUTF(arg0);
		displayName = ObjectSerializer.readNullableUTF(arg0);
		streamUrl =  ObjectSerializer.readNullableUTF(arg0);
		artist = ObjectSerializer.readNullableUTF(arg0);
		title = ObjectSerializer.readNullableUTF(arg0);
		duration = arg0.readInt();
		album = ObjectSerializer.readNullableUTF(arg0);
		previewUrl = ObjectSerializer.readNullableUTF(arg0);
		thumbnailUrl = ObjectSerializer.readNullableUTF(arg0);
		width = arg0.readInt();
		height = arg0.readInt();
		codecId = arg0.readInt();
	}

	@Override
	public void writeExternal(ObjectOutput arg0) throws IOException {
		ObjectSerializer.writeNullableUTF(arg0, videoId);
		ObjectSerializer.writeNullableUTF(arg0, displayName);
		ObjectSerializer.writeNullableUTF(arg0, streamUrl);
		ObjectSerializer.writeNullableUTF(arg0, artist);
		ObjectSerializer.writeNullableUTF(arg0, title);
		arg0.writeInt(duration);
		ObjectSerializer.writeNullableUTF(arg0, album);
		ObjectSerializer.writeNullableUTF(arg0, previewUrl);
		ObjectSerializer.writeNullableUTF(arg0, thumbnailUrl);
		arg0.writeInt(width);
		arg0.writeInt(height);
		arg0.writeInt(codecId);
	}
}
