/*
 * Rebuilds Artist items from a Parcel through Artist's Parcel constructor and allocates Artist
 * arrays of the requested size for unparcelling.
 */
package com.pelvazo.common.media.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvazo.common.media.search.MediaSearchItems.Artist;

final class ArtistCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new Artist(parcel);
    }
    
    @Override
    public final Object[] newArray(int size) {
        return new Artist[size];
    }

}
