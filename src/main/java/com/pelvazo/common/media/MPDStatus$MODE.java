package com.pelvazo.common.media;

import android.os.Parcel;
import android.os.Parcelable;

public enum MPDStatus$MODE implements Parcelable {
IDLE, LOCAL, SHOUTCAST;

public static final Parcelable.Creator<MPDStatus$MODE> CREATOR = new Parcelable.Creator<MPDStatus$MODE>() {

	@Override
	public MPDStatus$MODE[] newArray(int size) {
		return new MPDStatus$MODE[size];
	}

	@Override
	public MPDStatus$MODE createFromParcel(Parcel p) {
		// Indexes values() directly, so an out-of-range int throws ArrayIndexOutOfBoundsException
		// here, unlike fromCode.
		return MPDStatus$MODE.values()[p.readInt()];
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
 * Codes equal the ordinals; unknown codes become IDLE. Reordering the constants changes what
 * stored codes mean.
 */
public static MPDStatus$MODE fromCode(int c) {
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
