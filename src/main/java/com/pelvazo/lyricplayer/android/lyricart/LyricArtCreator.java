/*
 * Factory reached through LyricArt.CREATOR that rebuilds LyricArt objects from a parcel and
 * allocates LyricArt arrays of a given size.
 */
package com.pelvazo.lyricplayer.android.lyricart;

import android.os.Parcel;
import android.os.Parcelable;

final class LyricArtCreator implements Parcelable.Creator<LyricArt> {
    
    @Override
    public final LyricArt createFromParcel(Parcel in) {
        return new LyricArt(in);
    }
    
    @Override
    public final LyricArt[] newArray(int size) {
        return new LyricArt[size];
    }
    
}
