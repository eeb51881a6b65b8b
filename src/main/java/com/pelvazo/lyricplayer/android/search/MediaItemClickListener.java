/*
 * Stores the tapped row's position in selectedIndex, which the delete and playlist actions later
 * read, before showing the activity's popup menu for that row's view.
 */
package com.pelvazo.lyricplayer.android.search;

import android.view.View;

final class MediaItemClickListener
  implements ItemClickCallback
{
  final MediaSearchActivityBase activity;

  MediaItemClickListener(MediaSearchActivityBase activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(View itemView, int position)
  {
    this.activity.selectedIndex = position;
    this.activity.showPopupMenu(this.activity, itemView);
  }
}
