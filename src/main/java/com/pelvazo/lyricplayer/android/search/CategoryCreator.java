/*
 * Restores a CatSearchRequest.Category by reading one int from the Parcel and using it as an index
 * into values(), so the writer must store the ordinal.
 */
package com.pelvazo.lyricplayer.android.search;

import android.os.Parcel;
import android.os.Parcelable;

final class CategoryCreator implements Parcelable.Creator {
    
    @Override
    public final Object createFromParcel(final Parcel in) {
        return CatSearchRequest.Category.values()[in.readInt()];
    }
    
    @Override
    public final Object[] newArray(final int size) {
        return new CatSearchRequest.Category[size];
    }
    
}
