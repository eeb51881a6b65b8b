/*
 * Parcelable creator that rebuilds AbsLyricListView.BaseLyricExtraInfo through its two-argument
 * constructor, passing the parcel and a zero byte; newArray returns an array of nulls.
 */
package com.pelvazo.common.view;

import android.os.Parcel;
import android.os.Parcelable;

final class LyricExtraInfoCreator implements Parcelable.Creator<AbsLyricListView.BaseLyricExtraInfo>
{
    @Override
    public final AbsLyricListView.BaseLyricExtraInfo createFromParcel(Parcel source)
    {
        return new AbsLyricListView.BaseLyricExtraInfo(source, (byte) 0);
    }

    @Override
    public final AbsLyricListView.BaseLyricExtraInfo[] newArray(int size)
    {
        return new AbsLyricListView.BaseLyricExtraInfo[size];
    }
}
