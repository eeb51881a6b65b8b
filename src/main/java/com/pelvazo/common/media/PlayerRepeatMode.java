package com.pelvazo.common.media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Repeat mode of the playlist: none, the whole playlist, or the current song. The ordinal is the
 * parcelled value (see RepeatModeCreator), so constants may only be appended.
 */
public enum PlayerRepeatMode implements Parcelable {
	NONE, PLAYLIST, ONE_MEDIA;

	public static final Parcelable.Creator<PlayerRepeatMode> CREATOR = new RepeatModeCreator();

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(ordinal());
	}
}
