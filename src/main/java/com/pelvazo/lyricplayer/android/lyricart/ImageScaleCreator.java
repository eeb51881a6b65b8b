/*
 * Factory used through ImageScale.CREATOR to rebuild ImageScale objects from parcels and to
 * allocate ImageScale arrays of a given size.
 */
package com.pelvazo.lyricplayer.android.lyricart;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageScaleCreator implements Parcelable.Creator<ImageScale> {
    
    @Override
    public final ImageScale createFromParcel(Parcel in) {
        return new ImageScale(in);
    }
    
    @Override
    public final ImageScale[] newArray(int size) {
        return new ImageScale[size];
    }
    
}
