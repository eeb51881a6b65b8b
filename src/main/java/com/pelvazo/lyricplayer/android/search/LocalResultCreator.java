/*
 * Rebuilds CatSearchResult.LocalResult objects from a Parcel and makes correctly typed arrays of
 * them, serving as the Parcelable.Creator for local results.
 */
package com.pelvazo.lyricplayer.android.search;

import android.os.Parcel;
import android.os.Parcelable;

final class LocalResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel in) {
        return new CatSearchResult.LocalResult(in);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new CatSearchResult.LocalResult[size];
    }
}
