package com.pelvazo.lyricplayer.android.search;

import android.view.View;

import com.pelvazo.lyricplayer.android.adapters.ItemCallback;

/**
 * Passes the tapped hashtag to the adapter's item callback. Position and view are stored, but the
 * callback receives only the item.
 */
final class HashtagClickListener
  implements View.OnClickListener
{
  final HashtagListAdapter adapter;
  final int position;
  final CatSearchResult.Hashtag hashtag;
  final View view;

  HashtagClickListener(HashtagListAdapter paramHashtagListAdapter, int paramInt, CatSearchResult.Hashtag paramHashtag, View paramView)
  {
    this.adapter = paramHashtagListAdapter;
    this.position = paramInt;
    this.hashtag = paramHashtag;
    this.view = paramView;
  }

  @Override
  public final void onClick(View v)
  {
    ItemCallback localItemCallback = this.adapter.getItemCallback();
    int i = this.position;
    CatSearchResult.Hashtag localHashtag = this.hashtag;
    View localView = this.view;
    localItemCallback.onItem(localHashtag);
  }
}
