/*
 * Adds access to the sparse array of text values alongside the inherited extras map.
 */
package com.pelvazo.lyricplayer.android.views.listitems.model;

import android.util.SparseArray;

public abstract interface TextValuesProvider extends ExtrasProvider
{
  public abstract SparseArray<String> getValues();
}
