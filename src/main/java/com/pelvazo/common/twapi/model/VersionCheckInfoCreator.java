/*
 * Parcelable.Creator for VersionCheckInfo: rebuilds an instance through its Parcel constructor and
 * allocates typed arrays of it.
 */
package com.pelvazo.common.twapi.model;

import android.os.Parcel;
import android.os.Parcelable;

final class VersionCheckInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new VersionCheckInfo(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new VersionCheckInfo[size];
    }
}
