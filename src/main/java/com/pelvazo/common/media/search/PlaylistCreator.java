/*
 * Rebuilds Playlist items from a Parcel through Playlist's Parcel constructor and allocates
 * Playlist arrays of the requested size for unparcelling.
 */
package com.pelvazo.common.media.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvazo.common.media.search.MediaSearchItems.Playlist;

final class PlaylistCreator implements Parcelable.Creator {
  
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new Playlist(parcel);
    }
  
    @Override
    public final Object[] newArray(int size) {
        return new Playlist[size];
    }
}
