/*
 * Parcelable.Creator for DashboardScrollView.SavedState: builds one from a Parcel through its
 * constructor that takes an extra byte, passed as 0, and allocates typed arrays.
 */
package com.pelvazo.lyricplayer.android.home;

import android.os.Parcel;
import android.os.Parcelable;

final class DashboardScrollViewSavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new DashboardScrollView.SavedState(source, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new DashboardScrollView.SavedState[size];
    }
}
