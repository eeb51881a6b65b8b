/*
 * Rebuilds DialogRemoveSongsFromStorage.Item objects from a Parcel for Android's Parcelable
 * mechanism, leaving all field reading to the Item's Parcel constructor.
 */
package com.pelvazo.lyricplayer.android.library;

import android.os.Parcel;
import android.os.Parcelable;

/** Parcelable factory that recreates an Item from a Parcel */
final class ItemCreator implements Parcelable.Creator<DialogRemoveSongsFromStorage.Item>
{
   @Override
   public DialogRemoveSongsFromStorage.Item createFromParcel(Parcel in)
   {
      return new DialogRemoveSongsFromStorage.Item(in);
   }

   @Override
   public DialogRemoveSongsFromStorage.Item[] newArray(int size)
   {
      // Returns an array of null slots of the requested size for the framework to fill.
      return new DialogRemoveSongsFromStorage.Item[size];
   }
}
