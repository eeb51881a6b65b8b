/*
 * Parcelable creator that rebuilds CatSearchAdapter.CategoryHeader objects from a parcel and
 * allocates typed arrays of them during unparcelling.
 */
package com.pelvazo.lyricplayer.android.search;

import android.os.Parcel;
import android.os.Parcelable;

final class CategoryHeaderCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    return new CatSearchAdapter.CategoryHeader(parcel);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new CatSearchAdapter.CategoryHeader[size];
  }
}
