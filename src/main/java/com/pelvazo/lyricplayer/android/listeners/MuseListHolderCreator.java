/*
 * Parcelable creator that rebuilds a MuseListHolder from a Parcel and allocates MuseListHolder
 * arrays of the requested size.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.os.Parcel;
import android.os.Parcelable;

final class MuseListHolderCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            return new MuseListHolder(in);
        }

        @Override
        public final Object[] newArray(int size) {
            return new MuseListHolder[size];
        }
    }
