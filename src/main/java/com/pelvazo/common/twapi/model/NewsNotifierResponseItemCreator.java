/*
 * Raw Parcelable.Creator that rebuilds the nested NewsNotifierResponse.Item through its Parcel
 * constructor and allocates Item arrays of the requested length.
 */
package com.pelvazo.common.twapi.model;

import android.os.Parcel;
import android.os.Parcelable;

final class NewsNotifierResponseItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new NewsNotifierResponse.Item(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new NewsNotifierResponse.Item[i];
    }
}
