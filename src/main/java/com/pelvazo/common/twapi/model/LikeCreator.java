/*
 * Raw Parcelable.Creator that rebuilds a Like through its Parcel constructor and allocates Like
 * arrays of the requested length.
 */
package com.pelvazo.common.twapi.model;

import android.os.Parcel;
import android.os.Parcelable;

final class LikeCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new Like(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Like[i];
    }
}
