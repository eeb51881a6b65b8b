/*
 * Forwards a tap on a media row's extra button to the adapter's item click callback, passing the
 * button view and the row position.
 */
package com.pelvazo.lyricplayer.android.search;

import android.view.View;

final class MediaItemButtonListener
  implements View.OnClickListener
{
  final MediaSearchAdapter adapter;
  final int position;

  MediaItemButtonListener(MediaSearchAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public final void onClick(View v)
  {
    if (this.adapter.itemClickListener != null)
      this.adapter.itemClickListener.onItemClick(v, this.position);
  }
}
