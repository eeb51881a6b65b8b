/*
 * Rebuilds LocationInfo objects from a Parcel through LocationInfo's Parcel constructor, and
 * creates typed LocationInfo arrays of the requested size.
 */
package com.pelvazo.common.discover;

import android.os.Parcel;
import android.os.Parcelable;

final class LocationInfoCreator implements Parcelable.Creator {
  LocationInfoCreator() {}
  
  @Override
  public Object createFromParcel(Parcel in) {
    LocationInfo l = new LocationInfo(in);
    return l;
  }
  
  @Override
  public Object[] newArray(int size) {
    return (Object[])new LocationInfo[size];
  }
}
