/*
 * Holds a snapshot of player state and the current track's metadata in public mutable fields, and
 * moves it between processes as a Parcel, through Java serialization, or as a shallow copy. Track
 * data comes in from a Song through the Song constructor or updateFrom, and goes back out through
 * toSong; each maps Song fields onto differently named fields here. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, so a new field has to be added at the
 * same place in both. MODE and STATUS travel as ordinals and are decoded by their fromCode
 * methods.
 */
package com.pelvazo.common.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvazo.common.StringUtils;
import com.pelvazo.common.model.Song;

import java.io.Serializable;

public class MPDStatus implements Parcelable, Serializable, Cloneable {


	/**
	 * Start as IDLE and STOPPED. writeToParcel sends those same codes when either field is null,
	 * so a reader always gets a valid code.
	 */
	public MPDStatus.MODE mode;
	public MPDStatus.STATUS status;
	
	public String path, title, artist, album, genre;
	public String albumArtUrl;
	public int songId;
	public int artistId;
	public int albumId;
	public int bitrate;
	public int channels;
	public int volume;
	public int queuePosition;
	public int bufferLevel;
	public String sourceUrl;
	public String streamUrl;
	public int sourceType;
	public int position;
	public boolean enabled;
	public String externId;
	public boolean stateRequested;
	public boolean lyricsDisabled;
	public String lyricsPath;
	public int queueIndex;
	public String lyricsUrl;
	public String lyricsKey;
	public String lyrics;
	public String albumKey;
	
	/**
	 * elapsedTime and totalTime use -1 to mean unknown, both in the constructors and after reset.
	 */
	public long bufferedTime;
	public long elapsedTime;
	public long totalTime;
	
	public boolean lastFmSubmitted;
	public long lastUpdate;
	
	public boolean ended;
	
	/**
	 * Delegates to copy, so the result is a shallow field-by-field copy that shares String
	 * references with the original. copy catches CloneNotSupportedException itself.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}
	
	/**
	 * Default state: stopped and idle, with queue positions and times at -1 for unknown, and
	 * externId empty rather than null.
	 */
	public MPDStatus() {
		mode = MPDStatus.MODE.IDLE;		
		status = MPDStatus.STATUS.STOPPED;
		volume = 0;
		queuePosition = -1;
		enabled = true;
		elapsedTime = totalTime = -1;
        externId = "";
        stateRequested = false;
        lyricsDisabled = false;
        queueIndex = -1;
	}
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them; one mismatch would shift every
	 * later value. Every default set above is overwritten by a read. streamUrl is not in the
	 * parcel, so it arrives null.
	 */
	public MPDStatus(Parcel p) {
		mode = MPDStatus.MODE.IDLE;		
		status = MPDStatus.STATUS.STOPPED;
		volume = 0;
		queuePosition = -1;
		enabled = true;
		elapsedTime = -1;
		totalTime = -1;		
        externId = "";
        stateRequested = false;
        lyricsDisabled = false;
        queueIndex = -1;

        
		artist = p.readString();
		title = p.readString();
		album = p.readString();
		path = p.readString();
		genre = p.readString();
		albumKey = p.readString();
		albumArtUrl = p.readString();
		bitrate = p.readInt();
		channels = p.readInt();
		sourceUrl = p.readString();
		elapsedTime = p.readLong();
		totalTime = p.readLong();
		bufferedTime = p.readLong();
		// Unknown codes decode to IDLE and STOPPED instead of throwing.
		mode = MPDStatus.MODE.fromCode(p.readInt());
		status = MPDStatus.STATUS.fromCode(p.readInt());
		songId = p.readInt();
		artistId = p.readInt();
		albumId = p.readInt();
		volume = p.readInt();
		bufferLevel = p.readInt();
		sourceType = p.readInt();
		position = p.readInt();
		queuePosition = p.readInt();		
		// Booleans travel as ints; only 1 reads as true.
		enabled = p.readInt() == 1;
		externId = p.readString();
		stateRequested = p.readInt() == 1;
		lyricsDisabled = p.readInt() == 1;
		lyricsPath = p.readString();
		queueIndex = p.readInt();
		lyricsUrl = p.readString();
		lyricsKey = p.readString();
		lyrics = p.readString();
		lastFmSubmitted = p.readInt() == 1;
		lastUpdate = p.readLong();
		ended = p.readInt() == 1;
	}
	
	/**
	 * Starts from the defaults, then copies Song fields under other names, for example flags to
	 * sourceType, remoteId to albumArtUrl and duration to totalTime. Unlike updateFrom, it leaves
	 * genre, position, sourceUrl, bufferedTime and queueIndex at their defaults.
	 */
	public MPDStatus(Song s) {
		this();
		songId = s.songId;
		artist = s.artist;
		title = s.title;
		album = s.album;
		path = s.path;
		albumId = s.albumId;
		artistId = s.artistId;
		sourceType = s.flags;
		albumArtUrl = s.remoteId;
		enabled = s.available;
		stateRequested = s.selected;
		externId = s.tagline;
		lyricsDisabled = s.checked;
		lyricsUrl = s.alias;
		lyricsKey = s.folder;
		lyricsPath = s.metadata;
		totalTime = s.duration;
		albumKey = s.info;
		// When the Song has no codec value, lyrics is filled with buildUniqueKey from a temporary
		// Song that holds only this status's artist, album and title.
		if (StringUtils.isNotEmpty(s.codec))
		    lyrics = s.codec;
		else
        {
            Song tmp = new Song();
            tmp.artist = artist;
            tmp.album = album;
            tmp.title = title;
            lyrics = tmp.buildUniqueKey();
        }
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<MPDStatus> CREATOR = new Parcelable.Creator<MPDStatus>() {
		public MPDStatus createFromParcel(Parcel p) {
			return new MPDStatus(p);
		}

		public MPDStatus[] newArray(int size) {
			return new MPDStatus[size];
		}
	};
	
	/**
	 * Java serialization compares this value on read and rejects streams written under a different
	 * one.
	 */
	private static final long serialVersionUID = 2L;
	
	/**
	 * Inverse of the Song mapping: bufferedTime goes to trackPosition, queueIndex to position and
	 * position to trackNumber. Elapsed time, volume, status and mode are not carried over.
	 */
	public final Song toSong() {
		Song s = new Song();
		
		s.songId = songId;
		s.path = path;
		s.title = title;
		s.artist = artist;
		s.album = album;
		s.albumId = albumId;
		s.artistId = artistId;
		s.tag = genre;
		s.available = enabled;
		s.flags = sourceType;
		s.trackNumber = position; 
		s.remoteId = albumArtUrl;
		s.coverUrl = sourceUrl;
		s.trackPosition = bufferedTime;
		s.tagline = externId;
		s.selected = stateRequested;
		s.checked = lyricsDisabled;
		s.metadata = lyricsPath;
		s.position = queueIndex;
		s.alias = lyricsUrl;
		s.folder = lyricsKey;
		// A narrowing cast keeps only the low 32 bits, so -1 stays -1 but values beyond the int
		// range wrap.
		s.duration = (int) totalTime;
		s.codec = lyrics;
		s.info = albumKey;
		
		return s;
	}
	
	/**
	 * Clears track fields and playback counters. mode, artistId, albumId, queueIndex, the lyrics
	 * keys, externId, ended and the other fields not listed keep their values.
	 */
	public final void reset() {
		streamUrl = lyrics = lyricsPath = sourceUrl = albumArtUrl = genre = path = album = title = artist = null;
        totalTime = elapsedTime = -1L;
        sourceType = songId = queuePosition = -1;
        enabled = true;
        volume = 0;
		status = MPDStatus.STATUS.STOPPED;
		bufferedTime = 0;
		lastFmSubmitted = false;
	}
	
	@Override
	public void writeToParcel(Parcel p, int flags) {
		p.writeString(artist);
		p.writeString(title);
		p.writeString(album);
		p.writeString(path);
		p.writeString(genre);
		p.writeString(albumKey);
		p.writeString(albumArtUrl);
		p.writeInt(bitrate);
		p.writeInt(channels);
		p.writeString(sourceUrl);
		p.writeLong(elapsedTime);
		p.writeLong(totalTime);
		p.writeLong(bufferedTime);
		// A null enum is written as its default ordinal, so the reader's fromCode always receives
		// a defined code.
		if (mode == null) {
			p.writeInt(MPDStatus.MODE.IDLE.ordinal());
		} else {
			p.writeInt(mode.ordinal());
		}
		if (status == null) {
			p.writeInt(MPDStatus.STATUS.STOPPED.ordinal());
		} else {
			p.writeInt(status.ordinal());
		}
		p.writeInt(songId);
		p.writeInt(artistId);
		p.writeInt(albumId);
		p.writeInt(volume);
		p.writeInt(bufferLevel);
		p.writeInt(sourceType);
		p.writeInt(position);
		p.writeInt(queuePosition);
		p.writeInt(enabled ? 1 : 0);
		p.writeString(externId);
		p.writeInt(stateRequested ? 1 : 0);
		p.writeInt(lyricsDisabled ? 1 : 0);
		p.writeString(lyricsPath);
		p.writeInt(queueIndex);
		p.writeString(lyricsUrl);
		p.writeString(lyricsKey);
		p.writeString(lyrics);
		p.writeInt(lastFmSubmitted ? 1 : 0);
		p.writeLong(lastUpdate);
		p.writeInt(ended ? 1 : 0);
	}
	
	/**
	 * Object.clone makes the shallow copy, and it succeeds because the class implements Cloneable.
	 * If clone did throw, the catch would leave the result null.
	 */
	public final MPDStatus copy() {
		MPDStatus result = null;
		try {
			result = (MPDStatus) super.clone();
	    } catch (CloneNotSupportedException e) {

	    }
	    return result;
	}
	
	/**
	 * PAUSED counts as active along with PLAYING and BUFFERING. status must be non-null, because a
	 * switch on a null enum throws NullPointerException.
	 */
	public final boolean isActive() {
		switch (status) {
		case PAUSED:
		case PLAYING:
		case BUFFERING:
			return true;
		default:
			return false;
		}
	}
	
	/**
	 * Prints only path, status, mode, artist and title.
	 */
	@Override
	public String  toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("{ ");
		sb.append("path='" + path + "',");
		sb.append("status='" + status + "',");
		sb.append("mode='" + mode + "',");
		sb.append("artist='" + artist + "',");
		sb.append("title='" + title + "'}");
		return sb.toString();
 	}

	/**
	 * False for SHOUTCAST and for a null mode.
	 */
	public final boolean isLocalOrIdle() {
		return MPDStatus.MODE.LOCAL == mode || MPDStatus.MODE.IDLE == mode;
	}

	/**
	 * Overwrites the track fields from the Song. Unlike the Song constructor, it copies codec
	 * straight into lyrics with no fallback, so a null codec gives null lyrics. Status, mode and
	 * elapsedTime are untouched.
	 */
	public final void updateFrom(Song song) {
		this.songId = song.songId;
		this.path = song.path;
		this.title = song.title;
		this.artist = song.artist;
		this.album = song.album;
		this.albumId = song.albumId;
		this.artistId = song.artistId;
		this.genre = song.tag;
		this.albumKey = song.info;
		this.enabled = song.available;
		this.sourceType = song.flags;
		this.position = song.trackNumber;
		this.albumArtUrl = song.remoteId;
		this.sourceUrl = song.coverUrl;
		this.bufferedTime = song.trackPosition;
		this.externId = song.tagline;
		this.stateRequested = song.selected;
		this.lyricsDisabled = song.checked;
		this.lyricsPath = song.metadata;
		this.queueIndex = song.position;
		this.lyricsUrl = song.alias;
		this.lyricsKey = song.folder;
		this.lyrics = song.codec;
		this.totalTime = song.duration;
	}

/**
 * Ordinals 0 to 2 serve as parcel codes, so reordering constants changes what existing parcels
 * decode to.
 */
public enum MODE implements Parcelable {
IDLE, LOCAL, SHOUTCAST;

public static final Parcelable.Creator<MPDStatus.MODE> CREATOR = new Parcelable.Creator<MPDStatus.MODE>() {

	@Override
	public MPDStatus.MODE[] newArray(int size) {
		return new MPDStatus.MODE[size];
	}

	@Override
	public MPDStatus.MODE createFromParcel(Parcel p) {
		// Indexes values() directly, so an out-of-range code throws
		// ArrayIndexOutOfBoundsException, unlike fromCode.
		return MPDStatus.MODE.values()[p.readInt()];
	}
};

@Override
public final int describeContents() {
	return 0;
}

@Override
public final void writeToParcel(Parcel p, int flags) {
	p.writeInt(this.ordinal());
}

/**
 * Codes equal the declaration ordinals, so fromCode(m.ordinal()) returns m; any other code gives
 * IDLE.
 */
public static MPDStatus.MODE fromCode(int c) {
	switch (c) {
	case 0:
		return IDLE;
	case 1:
		return LOCAL;
	case 2:
		return SHOUTCAST;
	}
	return IDLE;
}
}

/**
 * Ordinals 0 to 11 are the parcel codes. fromCode below repeats this order by hand, so adding or
 * moving a constant requires changing its switch as well.
 */
public enum STATUS implements Parcelable {
PLAYING, PAUSED, STOPPED, PLAYLIST_FINISHED, SONG_FINISHED, SD_ERROR, BUFFERING, COMMUNICATIONS_ERROR,
NO_PLAYABLE_FILES, UNSUPPORTED_CODEC, QUERYING_LAST_FM, LAST_FM_AUTH_ERROR;

public static final Parcelable.Creator<MPDStatus.STATUS> CREATOR = new Parcelable.Creator<MPDStatus.STATUS>() {

	@Override
	public MPDStatus.STATUS[] newArray(int size) {
		return new MPDStatus.STATUS[size];
	}

	@Override
	public MPDStatus.STATUS createFromParcel(Parcel p) {
		// Throws ArrayIndexOutOfBoundsException for a code outside 0 to 11, unlike fromCode.
		return MPDStatus.STATUS.values()[p.readInt()];
	}
};

@Override
public final int describeContents() {
	return 0;
}

@Override
public final void writeToParcel(Parcel p, int flags) {
	p.writeInt(this.ordinal());
}

// Maps an ordinal back to its constant; unknown codes become STOPPED
public static MPDStatus.STATUS fromCode(int c) {
	switch (c) {
	case 0:
		return PLAYING;
	case 1:
		return PAUSED;
	case 2:
		return STOPPED;
	case 3:
		return PLAYLIST_FINISHED;
	case 4:
		return SONG_FINISHED;
	case 5:
		return SD_ERROR;
	case 6:
		return BUFFERING;
	case 7:
		return COMMUNICATIONS_ERROR;
	case 8:
		return NO_PLAYABLE_FILES;
	case 9:
		return UNSUPPORTED_CODEC;
	case 10:
		return QUERYING_LAST_FM;
	case 11:
		return LAST_FM_AUTH_ERROR;
	}
	return STOPPED;	}
}
}
