/*
 * Raw Parcelable.Creator that rebuilds a SystemMessage through its Parcel constructor and
 * allocates SystemMessage arrays of the requested length.
 */
package com.pelvazo.common.twapi.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SystemMessageCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new SystemMessage(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new SystemMessage[i];
    }
}
