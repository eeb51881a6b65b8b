/*
 * Rebuilds StockImageDesc objects from a Parcel through their Parcel constructor and creates typed
 * StockImageDesc arrays for Parcelable unpacking.
 */
package com.pelvazo.lyricplayer.android.lyricart.twapi;

import android.os.Parcel;
import android.os.Parcelable;

final class StockImageDescCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new StockImageDesc(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new StockImageDesc[size];
    }
}
