/*
 * Adds a score and a view count to Video and appends them after the parent's fields in both the
 * Parcel and Externalizable layouts. Every reader and writer calls super first, so the parent's
 * fields keep their positions. Both shown constructors set codecId to 0 instead of Video's -1.
 */
package com.pelvazo.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;

public class YouTubeVideo extends Video implements Parcelable, Serializable {

	private static final long serialVersionUID = 6369948792530165919l;
	
	public static final Parcelable.Creator<YouTubeVideo> CREATOR = new YouTubeVideoCreator();
	
	public float score;
	public int viewCount;
	
	public YouTubeVideo() {
		super();
		codecId = 0;
	}
	
	public YouTubeVideo(Song song){
		super(song);
		videoId = song.path.replace("youtube://", "");
		score = 0;
		viewCount = 0;
		codecId = 0;
		
	}
	public YouTubeVideo(Parcel source) {
		// The parent's fields come first, then score and viewCount, as writeToParcel writes them.
		super(source);
		score = source.readFloat();
		viewCount = source.readInt();
	}
	
	
	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		super.writeToParcel(dest, arg1);
		dest.writeFloat(score);
		dest.writeInt(viewCount);
	}
	@Override
	public void readExternal(ObjectInput arg0) throws IOException,
			ClassNotFoundException {
		super.readExternal(arg0);
		score = arg0.readFloat();
		viewCount = arg0.readInt();
	}
	@Override
	public void writeExternal(ObjectOutput arg0) throws IOException {
		super.writeExternal(arg0);
		arg0.writeFloat(score);
		arg0.writeInt(viewCount);
	}
}
