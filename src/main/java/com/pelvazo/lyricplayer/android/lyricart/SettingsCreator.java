/*
 * Factory reached through Settings.CREATOR that rebuilds Settings objects from a parcel and
 * allocates Settings arrays of a given size.
 */
package com.pelvazo.lyricplayer.android.lyricart;

import android.os.Parcel;
import android.os.Parcelable;

final class SettingsCreator implements Parcelable.Creator<Settings> {
    
    @Override
    public final Settings createFromParcel(Parcel in) {
        return new Settings(in);
    }
    
    @Override
    public final Settings[] newArray(int size) {
        return new Settings[size];
    }
    
}
