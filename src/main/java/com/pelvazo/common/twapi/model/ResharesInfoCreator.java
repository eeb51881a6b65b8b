/*
 * Raw Parcelable.Creator that rebuilds a ResharesInfo through its Parcel constructor and allocates
 * ResharesInfo arrays of the requested length.
 */
package com.pelvazo.common.twapi.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ResharesInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ResharesInfo(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ResharesInfo[i];
    }
}
