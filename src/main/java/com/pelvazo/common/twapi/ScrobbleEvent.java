/*
 * Holds one song play queued for scrobbling, with its source mode, list position and submission
 * state. It crosses components as a Parcel, where writeToParcel and the Parcel constructor share
 * one field order. ScrobbleQueue stores it serialized, sets rowId on insert and counts failed
 * sends in attempts.
 */
package com.pelvazo.common.twapi;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.common.media.MPDStatus.MODE;
import com.pelvazo.common.model.Song;

import java.io.Serializable;
import java.util.Calendar;

public class ScrobbleEvent implements Parcelable, Serializable {

	private static final long serialVersionUID = -559038721L;

	/**
	 * Once this exceeds ScrobbleUploader.defaultRetries, ScrobbleQueue marks the record aborted.
	 */
	private int attempts = 0;

	private long rowId = -1;

	public Song song;
	public long playedAt;
	public String mode;
	public long startTime;
	public String artist;
	public String album;
	public int position;
	public String extra;
	public String scrobbleId;
	public boolean submitted;
	public String error;

	public ScrobbleEvent() {
	}

	public ScrobbleEvent(Song song, long playedAt, String mode, int position) {
		this.song = song;
		this.playedAt = playedAt;
		this.mode = mode;
		this.position = position;

		final Calendar c = Calendar.getInstance();
		// With ZONE_OFFSET forced to 0 the local clock fields are read as UTC, so 12:00 in a UTC+2
		// zone outside daylight saving yields the seconds for 12:00 UTC.
		c.set(Calendar.ZONE_OFFSET, 0);
		startTime = c.getTimeInMillis() / 1000;
	}

	public ScrobbleEvent(MPDStatus status, int position) {
		// Modes other than local and shoutcast fall back to the 4 bit of sourceType: 6 gives
		// "youtube", 3 gives "unknown".
		this(status.toSong(), status.elapsedTime / 1000, status.mode == MODE.LOCAL ? "local" : status.mode == MODE.SHOUTCAST ? "shoutcast" : (status.sourceType & 4) > 0 ? //$NON-NLS-1$
				"youtube" //$NON-NLS-1$
				: "unknown", position); //$NON-NLS-1$
	}

	/**
	 * The first flag matching in the order 1, 16, 64, 4 decides, so flags 1 and 4 together give
	 * "local".
	 */
	public static String getSourceName(Song song) {
		return song.hasFlag(1) ? "local" : song.hasFlag(16) ? "shoutcast" : song.hasFlag(64) ? "songid" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				: song.hasFlag(4) ? "youtube" : "unknown"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public final int getAttempts() {
		return attempts;
	}

	public final void incrementAttempts() {
		attempts++;
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(final Parcel out, final int flags) {
		// Any field added here needs the same position in the Parcel constructor.
		out.writeParcelable(song, flags);
		out.writeLong(playedAt);
		out.writeString(mode);
		out.writeLong(startTime);
		out.writeInt(attempts);
		out.writeString(artist);
		out.writeString(album);
		out.writeInt(position);
		out.writeLong(rowId);

		out.writeInt(submitted ? 1 : 0);
		out.writeString(error);
		out.writeString(extra);
	}

	/**
	 * @param rowId the rowId to set
	 */
	public final void setRowId(final long rowId) {
		this.rowId = rowId;
	}

	/**
	 * @return the rowId
	 */
	public final long getRowId() {
		return rowId;
	}

	ScrobbleEvent(final Parcel in) {
		song = in.readParcelable(ScrobbleEvent.class.getClassLoader());
		playedAt = in.readLong();
		mode = in.readString();
		startTime = in.readLong();
		attempts = in.readInt();
		artist = in.readString();
		album = in.readString();
		position = in.readInt();
		rowId = in.readLong();
		submitted = 1 == in.readInt();
		error = in.readString();
		extra = in.readString();
	}

	public static final Parcelable.Creator<ScrobbleEvent> CREATOR = new ScrobbleEventCreator();

}
