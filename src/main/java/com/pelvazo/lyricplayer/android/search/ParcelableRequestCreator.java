/*
 * Rebuilds CatSearchRequest.ParcelableRequest objects from a Parcel and makes correctly typed
 * arrays of them, serving as their Parcelable.Creator.
 */
package com.pelvazo.lyricplayer.android.search;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelableRequestCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(final Parcel in) {
        return new CatSearchRequest.ParcelableRequest(in);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new CatSearchRequest.ParcelableRequest[size];
    }

}
