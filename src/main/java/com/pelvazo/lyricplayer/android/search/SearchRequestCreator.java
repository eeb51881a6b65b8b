/*
 * Parcelable creator that restores LyricsSearchActivity.SearchRequest objects from a parcel and
 * allocates arrays of them during unparcelling.
 */
package com.pelvazo.lyricplayer.android.search;

import android.os.Parcel;
import android.os.Parcelable;

final class SearchRequestCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    return new LyricsSearchActivity.SearchRequest(parcel);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new LyricsSearchActivity.SearchRequest[size];
  }
}
