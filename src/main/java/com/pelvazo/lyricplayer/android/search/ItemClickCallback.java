/*
 * Receives a clicked row's view and its position in the list.
 */
package com.pelvazo.lyricplayer.android.search;

import android.view.View;

public abstract interface ItemClickCallback
{
  public abstract void onItemClick(View itemView, int position);
}
