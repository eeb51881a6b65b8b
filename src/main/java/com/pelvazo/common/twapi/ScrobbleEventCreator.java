/*
 * Parcelable.Creator for ScrobbleEvent that builds each event through its Parcel constructor and
 * allocates arrays of the requested size.
 */
package com.pelvazo.common.twapi;

import android.os.Parcel;
import android.os.Parcelable;

/* package */final class ScrobbleEventCreator implements Parcelable.Creator<ScrobbleEvent> {
	
	@Override
	public final ScrobbleEvent createFromParcel(final Parcel source) {
		return new ScrobbleEvent(source);
	}

	@Override
	public final ScrobbleEvent[] newArray(final int size) {
		return new ScrobbleEvent[size];
	}
	
}
