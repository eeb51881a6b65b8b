/*
 * Factory that the parcel machinery reaches through FilterDesc.CREATOR to rebuild FilterDesc
 * objects and to allocate FilterDesc arrays of a given length.
 */
package com.pelvazo.lyricplayer.android.lyricart;

import android.os.Parcel;
import android.os.Parcelable;

final class FilterDescCreator implements Parcelable.Creator<FilterDesc> {
    
    @Override
    public final FilterDesc createFromParcel(Parcel in) {
        return new FilterDesc(in);
    }
    
    @Override
    public final FilterDesc[] newArray(int size) {
        return new FilterDesc[size];
    }
    
}
