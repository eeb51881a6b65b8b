/*
 * Carries a song, an optional small art bitmap and a path to larger art between components as a
 * Parcelable, with CREATOR rebuilding it from a parcel.
 */
package com.pelvazo.lyricplayer.android.service;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelvazo.common.model.Song;

/**
 * Contains the data retrieved by the ServicePlaybackDataGetter
 */
public class PlaybackData implements Parcelable {
	public Song 	song;
	public Bitmap 	art;
	public String 	artPath; //big art

	/**
	 * Fields must be read in the same order writeToParcel writes them: song, art, then artPath.
	 */
	PlaybackData(Parcel in) {
		this.song = in.readParcelable(Song.class.getClassLoader());
		this.art = in.readParcelable(Bitmap.class.getClassLoader());
		this.artPath = in.readString();
	}

	public PlaybackData() {		
	}
	
	public PlaybackData(Song song) {
		this.song = song;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(this.song, 0);
		dest.writeParcelable(this.art, 0);
		dest.writeString(this.artPath);
	}

	public static final Parcelable.Creator<PlaybackData> CREATOR = new PlaybackDataCreator(); 

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Reports only whether art is present, not the bitmap itself.
		sb.append("{song:[").append(this.song)
		.append("], hasArtForN:").append(null != this.art)
		.append(", pathArtFullSz:[").append(this.artPath)
		.append("]}");
		return sb.toString();
	}

}
