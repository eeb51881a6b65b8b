/*
 * Android Parcelable creator that rebuilds SongsPlayQueueInfo objects through their Parcel
 * constructor and allocates SongsPlayQueueInfo arrays of the requested size.
 */
package com.pelvazo.common.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SongsPlayQueueInfoCreator implements Parcelable.Creator<SongsPlayQueueInfo> {
    public SongsPlayQueueInfo createFromParcel(Parcel parcel) {
        return new SongsPlayQueueInfo(parcel);
    }

    public SongsPlayQueueInfo[] newArray(int size) {
        return new SongsPlayQueueInfo[size];
    }
}
