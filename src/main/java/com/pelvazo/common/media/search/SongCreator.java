/*
 * Rebuilds Song items from a Parcel through Song's Parcel constructor and allocates Song arrays of
 * the requested size for unparcelling.
 */
package com.pelvazo.common.media.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvazo.common.media.search.MediaSearchItems.Song;

final class SongCreator implements Parcelable.Creator {
  
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new Song(parcel);
    }
  
    @Override
    public final Object[] newArray(int size) {
        return new Song[size];
    }
}
