/*
 * Holds the lyric lines fetched for one Song along with a result code, a state, a type and a
 * position. Any change to the result code notifies an optional ChangeListener. setLines and
 * setSong derive that code from what they receive, and getLineIndexAt maps a playback time to a
 * line index when lines carry times. When parcelled, the Song goes in as a Parcelable and the line
 * list as a Serializable, so LyricLine must be serializable.
 */
package com.pelvazo.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvazo.common.twapi.model.LyricLine;

import java.util.ArrayList;
import java.util.List;

public class SongLyrics implements Parcelable {

	private Song song; 

	private ArrayList<LyricLine> lines;
	private String sourceText;
	private String copyright;
	private int type;
	private boolean synced;
	private ChangeListener listener;
	private int state;
	public int resultCode;
	
	private int position;
	
	public interface ChangeListener{
		public void onChanged();
	}
	
	public SongLyrics(){
		lines = new ArrayList<LyricLine>();
		resultCode = 0;
		type = 0;
		// State 2 is one of the two values isReady accepts.
		state = 2; 
		sourceText = null;
		copyright = null;
	}
	
	/**
	 * Copies key, id, state and song; lines are copied only when the source has some, and setLines
	 * then sets the result code.
	 */
	public SongLyrics(AbsLyricViewController.SongLyric songLyric){
		this();
		this.sourceText = songLyric.getKey();
		this.type = songLyric.getLyricId();
		this.state = songLyric.getLyricState();
		this.song = songLyric.getSong();
		if(songLyric.getLineCount() > 0){
			setLines(songLyric.getLines().toArray(new LyricLine[songLyric.getLines().size()]));
		}
	}
	
	public SongLyrics(Song song, String source) {
		this();
		this.song = song;
		this.sourceText = source;
	}
		
	/**
	 * Reports code 5 when the song is null or its artist or title is null or empty; the lines are
	 * cleared either way.
	 */
	public final void setSong(Song song) {
		this.song = song;
		
		if (this.song == null || this.song.artist == null || this.song.title == null ||
				this.song.artist.length() == 0 || this.song.title.length() == 0) {
			setResultCode(5);
		}		
		lines.clear();
	}
	
	public final void setListener(ChangeListener listener) {
		this.listener = listener;
	}
	
	public final Song getSong(){
		return song;
	}

	public final void setSourceText(String text){
		this.sourceText = text;
	}
	
	public final String getSourceText() {
		return sourceText;
	}
	
	public final void setType(int type) {
		this.type = type;
	}
			
	public final void updateResultCode(int result) {
		setResultCode(result);
	}
	
	/**
	 * Fires onChanged on every call, even when the code does not change.
	 */
	private void setResultCode(int result) {
		this.resultCode = result;
		if(listener != null){
			listener.onChanged();
		}
	}
	
    public final void disableSync() {
        synced = false;
    }
    
	public final int getLineCount() {
		return lines == null ? 0 : lines.size();
	}
	
	public final boolean isSynced() {
		// True only when the synced field is false, at least one line exists, and the first line
		// hasTime.
		return !synced && lines.size() > 0 ? (lines.get(0)).hasTime() : false;
	}
	
	/**
	 * Scans from the second line for the first one whose time exceeds time and returns the index
	 * before it. With times 0, 5000 and 9000 and time 6000, the scan stops at index 2 and returns
	 * 1. A time past the last line returns the last index, and when isSynced is false the result
	 * is 0.
	 */
	public final int getLineIndexAt(long time) {
		if (isSynced()) {
			int i = 1;
			for (; i < lines.size(); i++) {
				if ((lines.get(i)).getTime() > time) {
					return i -1;
				}
			}
			return i - 1;
		} else
			return 0;
	}
	
	public final List<LyricLine> getLines() {
		return lines;
	}
	
	/**
	 * Code 6 for empty input, 7 when isSynced is false, 0 otherwise; the listener fires once.
	 */
	public final void setLines(LyricLine[] value){
		lines.clear();
		for (int i = 0; i < value.length; i++) {
			lines.add(value[i]);
		}
		if (lines.size() <= 0) {
			setResultCode(6);
		} else if (!isSynced()) {
			setResultCode(7);
		} else {
			setResultCode(0);
		}		
	}
	
	public final void clearLines() {
		lines.clear();
	}
	
	/**
	 * Reads in writeToParcel's order; the listener is not carried, so a rebuilt object has none.
	 */
	public SongLyrics(Parcel source) {
		this();
		synced = source.readInt() == 1;
		type = source.readInt();
		resultCode = source.readInt();
		position = source.readInt();
		state = source.readInt();
		sourceText = source.readString();
		copyright = source.readString();
		song = source.readParcelable(getClass().getClassLoader());
		lines = (ArrayList<LyricLine>) source.readSerializable();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeInt(synced ? 1 : 0);
		dest.writeInt(type);
		dest.writeInt(resultCode);
		dest.writeInt(position);
		dest.writeInt(state);
		dest.writeString(sourceText);
		dest.writeString(copyright);
		dest.writeParcelable(song, 0);
		dest.writeSerializable(lines);
	}
	
	public static final Creator<SongLyrics> CREATOR = new SongLyricsCreator();

	private static class SongLyricsCreator implements Creator<SongLyrics>{

		@Override
		public SongLyrics createFromParcel(Parcel source) {
			return new SongLyrics(source);
		}

		@Override
		public SongLyrics[] newArray(int size) {
			return new SongLyrics[size];
		}
		
	}

	/**
	 * Also writes song.position, so a song must be set before this call.
	 */
	public final void setPosition(int pos){
		song.position = pos;
		position = pos;
	}
	
	public final int getPosition(){
		return position;
	}
	
	public final void setState(int size){
		state = size;
	}
	
	/**
	 * Only states 2 and -1 count as ready.
	 */
	public final boolean isReady(){
		return state == 2 || state == -1; 
	}
}
