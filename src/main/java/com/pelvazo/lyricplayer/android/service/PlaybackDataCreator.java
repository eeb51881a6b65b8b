/*
 * Parcelable creator for PlaybackData. It rebuilds instances through the PlaybackData(Parcel)
 * constructor and allocates typed arrays when arrays are unparceled.
 */
package com.pelvazo.lyricplayer.android.service;

import android.os.Parcel;
import android.os.Parcelable;

final class PlaybackDataCreator implements Parcelable.Creator<PlaybackData> {
   @Override
   public final PlaybackData createFromParcel(Parcel in) {
    return new PlaybackData(in);
   }

   @Override
   public final PlaybackData[] newArray(int size) {
    return new PlaybackData[size];
   }
}
