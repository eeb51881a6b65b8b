/*
 * Rebuilds CatSearchResult.Title objects from a Parcel and makes correctly typed Title arrays,
 * serving as the Parcelable.Creator for title results.
 */
package com.pelvazo.lyricplayer.android.search;

import android.os.Parcel;
import android.os.Parcelable;

final class TitleResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel in) {
        return new CatSearchResult.Title(in);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new CatSearchResult.Title[size];
    }
}
