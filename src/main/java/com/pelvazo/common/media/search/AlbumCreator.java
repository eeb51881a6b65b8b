/*
 * Rebuilds Album items from a Parcel through Album's Parcel constructor and allocates Album arrays
 * of the requested size for unparcelling.
 */
package com.pelvazo.common.media.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvazo.common.media.search.MediaSearchItems.Album;

final class AlbumCreator implements Parcelable.Creator {
  
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new Album(parcel);
    }
  
    @Override
    public final Object[] newArray(int size) {
        return new Album[size];
    }
}
