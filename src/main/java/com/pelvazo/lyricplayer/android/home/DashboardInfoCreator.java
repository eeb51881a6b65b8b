/*
 * Parcelable.Creator that rebuilds a DashboardInfo from a Parcel and allocates DashboardInfo
 * arrays of the requested size.
 */
package com.pelvazo.lyricplayer.android.home;

import android.os.Parcel;
import android.os.Parcelable;

final class DashboardInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new DashboardInfo(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new DashboardInfo[size];
    }
}
