/*
 * Factory that Android's parcel machinery reaches through ArtText.CREATOR to rebuild ArtText
 * objects and to allocate arrays of them.
 */
package com.pelvazo.lyricplayer.android.lyricart;

import android.os.Parcel;
import android.os.Parcelable;

final class ArtTextCreator implements Parcelable.Creator<ArtText> {
    
    @Override
    public final ArtText createFromParcel(Parcel in) {
        return new ArtText(in);
    }
    
    @Override
    public final ArtText[] newArray(int size) {
        return new ArtText[size];
    }
    
}
