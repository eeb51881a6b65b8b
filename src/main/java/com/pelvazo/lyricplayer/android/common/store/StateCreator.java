/*
 * Parcelable creator that rebuilds MediaStorePreviewActivity.State objects from a Parcel and
 * allocates typed State arrays.
 */
package com.pelvazo.lyricplayer.android.common.store;

import android.os.Parcel;
import android.os.Parcelable;

final class StateCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel source) {
		return new MediaStorePreviewActivity.State(source, (byte) 0);
	}

	@Override
	public final Object[] newArray(int size) {
		return new MediaStorePreviewActivity.State[size];
	}

}
