/*
 * Parcelable creator that rebuilds CatSearchResult.User objects from a parcel and creates User
 * arrays of the given size.
 */
package com.pelvazo.lyricplayer.android.search;

import android.os.Parcel;
import android.os.Parcelable;

final class UserParcelCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    return new CatSearchResult.User(parcel);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new CatSearchResult.User[size];
  }
}
