/*
 * Rebuilds AbsListFragment.ListScrolledState objects from a Parcel through that class's Parcel
 * constructor, and creates typed arrays of it for the platform's unparcelling.
 */
package com.pelvazo.lyricplayer.android.common.activity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for {@link AbsListFragment.ListScrolledState}.
 */
final class ListScrolledStateCreator implements Parcelable.Creator{
    
    @Override
    public final Object createFromParcel(Parcel in) {
        return new AbsListFragment.ListScrolledState(in);
    }
    
    @Override
    public final Object[] newArray(int size) {
        return new AbsListFragment.ListScrolledState[size];
    }
}
