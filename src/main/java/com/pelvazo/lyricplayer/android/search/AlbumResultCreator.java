/*
 * Rebuilds CatSearchResult.Album objects from a Parcel and makes correctly typed Album arrays,
 * serving as the Parcelable.Creator for album results.
 */
package com.pelvazo.lyricplayer.android.search;

import android.os.Parcel;
import android.os.Parcelable;

final class AlbumResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel in) {
        return new CatSearchResult.Album(in);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new CatSearchResult.Album[size];
    }
}
