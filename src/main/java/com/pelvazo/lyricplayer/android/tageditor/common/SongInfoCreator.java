/*
 * Rebuilds SongInfo objects from a Parcel through SongInfo's constructor that takes a Parcel and a
 * byte, and allocates SongInfo arrays.
 */
package com.pelvazo.lyricplayer.android.tageditor.common;

import android.os.Parcel;
import android.os.Parcelable;

final class SongInfoCreator implements Parcelable.Creator 
{
    @Override
    public final Object createFromParcel(Parcel parcel) 
    {
        return new SongInfo(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) 
    {
              return new SongInfo[size];
    }
}
