package com.pelvazo.lyricplayer.android.search;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds CatSearchAdapter.BackHeader objects, reading what
 * BackHeader.writeToParcel writes: category, title, sub text.
 */
final class BackHeaderCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    CatSearchRequest.Category category = parcel.readParcelable(CatSearchRequest.Category.class.getClassLoader());
    String title = parcel.readString();
    // the sub text is never set on a back header
    parcel.readString();
    return new CatSearchAdapter.BackHeader(category, title);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new CatSearchAdapter.BackHeader[size];
  }
}
