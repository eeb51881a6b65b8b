/*
 * Factory reached through ImageDesc.CREATOR that rebuilds ImageDesc objects from a parcel and
 * allocates ImageDesc arrays of the requested length.
 */
package com.pelvazo.lyricplayer.android.lyricart;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageDescCreator implements Parcelable.Creator<ImageDesc> {
    
    @Override
    public final ImageDesc createFromParcel(Parcel in) {
        return new ImageDesc(in);
    }
    
    @Override
    public final ImageDesc[] newArray(int size) {
        return new ImageDesc[size];
    }
    
}
