/*
 * Rebuilds RadioStation items from a Parcel through RadioStation's Parcel constructor and
 * allocates RadioStation arrays of the requested size for unparcelling.
 */
package com.pelvazo.common.media.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvazo.common.media.search.MediaSearchItems.RadioStation;

final class RadioStationCreator implements Parcelable.Creator {
  
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new RadioStation(parcel);
    }
  
    @Override
    public final Object[] newArray(int size) {
        return new RadioStation[size];
    }
}
