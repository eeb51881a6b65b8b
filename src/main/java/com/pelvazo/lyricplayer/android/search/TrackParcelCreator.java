/*
 * Recreates CatSearchResult.Track objects from a Parcel and supplies Track arrays of the requested
 * size for Android's Parcelable machinery.
 */
package com.pelvazo.lyricplayer.android.search;

import android.os.Parcel;
import android.os.Parcelable;

final class TrackParcelCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    return new CatSearchResult.Track(parcel);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new CatSearchResult.Track[size];
  }
}
