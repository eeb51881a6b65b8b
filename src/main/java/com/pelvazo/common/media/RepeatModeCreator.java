/*
 * Rebuilds a PlayerRepeatMode from a parcel by treating the stored int as an index into values();
 * an out-of-range int throws.
 */
package com.pelvazo.common.media;

import android.os.Parcel;
import android.os.Parcelable;

final class RepeatModeCreator implements Parcelable.Creator<PlayerRepeatMode> {
	RepeatModeCreator() {}

	public final PlayerRepeatMode createFromParcel(Parcel source) {
		return PlayerRepeatMode.values()[source.readInt()];
	}

	public final PlayerRepeatMode[] newArray(int size) {
		return new PlayerRepeatMode[size];
	}
}
