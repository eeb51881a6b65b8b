/*
 * Click listener bound to one hashtag grid cell; a tap hands that cell's hashtag to the adapter's
 * item callback.
 */
package com.pelvazo.lyricplayer.android.search;

import android.view.View;

import com.pelvazo.lyricplayer.android.adapters.ItemCallback;

final class HashtagClickListener
  implements View.OnClickListener
{
  final HashtagListAdapter adapter;
  final int position;
  final CatSearchResult.Hashtag hashtag;
  final View view;

  HashtagClickListener(HashtagListAdapter adapter, int position, CatSearchResult.Hashtag hashtag, View view)
  {
    this.adapter = adapter;
    this.position = position;
    this.hashtag = hashtag;
    this.view = view;
  }

  @Override
  public final void onClick(View v)
  {
    // The callback is fetched when the click happens, so whichever callback the adapter holds at
    // that moment receives the item.
    ItemCallback callback = this.adapter.getItemCallback();
    int i = this.position;
    CatSearchResult.Hashtag item = this.hashtag;
    View cellView = this.view;
    callback.onItem(item);
  }
}
