/*
 * Rebuilds ListenerSong objects from a Parcel through ListenerSong's Parcel constructor, and
 * creates typed ListenerSong arrays of the requested size.
 */
package com.pelvazo.common.discover;

import android.os.Parcel;
import android.os.Parcelable;

final class ListenerSongCreator implements Parcelable.Creator {
  ListenerSongCreator() {}
  
  @Override
  public Object createFromParcel(Parcel parcel) {
    return new ListenerSong(parcel);
  }
  
  @Override
  public Object[] newArray(int size) {
    return (Object[])new ListenerSong[size];
  }
}
