package com.pelvazo.lyricplayer.android.search;

import com.pelvazo.lyricplayer.android.adapters.ItemCallback;

/**
 * Item callback for the hashtag grid. It passes the chosen item's getHashtag() value to the
 * fragment's openHashtag.
 */
final class HashtagSelectListener
  implements ItemCallback
{
  final HashtagGridFragment fragment;

  HashtagSelectListener(HashtagGridFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onItem(Object o)
  {
    CatSearchResult.Hashtag hashtag = (CatSearchResult.Hashtag)o;
    this.fragment.openHashtag(hashtag.getHashtag());
  }
}
