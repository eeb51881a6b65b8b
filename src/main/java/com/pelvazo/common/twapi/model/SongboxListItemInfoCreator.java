/*
 * Raw Parcelable.Creator that rebuilds a SongboxListItemInfo through its protected Parcel
 * constructor, which this class can reach from the same package, and allocates matching arrays.
 */
package com.pelvazo.common.twapi.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SongboxListItemInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new SongboxListItemInfo(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new SongboxListItemInfo[i];
    }
}
