package com.pelvazo.common.media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Ordinals are the parcel codes and fromCode mirrors them. New constants may only be appended, and
 * fromCode must gain the matching case.
 */
public enum MPDStatus$STATUS implements Parcelable {
PLAYING, PAUSED, STOPPED, PLAYLIST_FINISHED, SONG_FINISHED, SD_ERROR, BUFFERING, COMMUNICATIONS_ERROR,
NO_PLAYABLE_FILES, UNSUPPORTED_CODEC, QUERYING_LAST_FM, LAST_FM_AUTH_ERROR;

public static final Parcelable.Creator<MPDStatus$STATUS> CREATOR = new Parcelable.Creator<MPDStatus$STATUS>() {

	@Override
	public MPDStatus$STATUS[] newArray(int size) {
		return new MPDStatus$STATUS[size];
	}

	@Override
	public MPDStatus$STATUS createFromParcel(Parcel p) {
		// Unlike fromCode, an out-of-range code throws ArrayIndexOutOfBoundsException here.
		return MPDStatus$STATUS.values()[p.readInt()];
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
public static MPDStatus$STATUS fromCode(int c) {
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
