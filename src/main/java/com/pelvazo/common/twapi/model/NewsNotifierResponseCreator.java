/*
 * Raw Parcelable.Creator that rebuilds a NewsNotifierResponse through its Parcel constructor and
 * allocates NewsNotifierResponse arrays of the requested length.
 */
package com.pelvazo.common.twapi.model;

import android.os.Parcel;
import android.os.Parcelable;

final class NewsNotifierResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new NewsNotifierResponse(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new NewsNotifierResponse[i];
    }
}
