/*
 * Holds the child views of one trending item cell, so HashtagListAdapter can bind a hashtag
 * without looking the views up again.
 */
package com.pelvazo.lyricplayer.android.search;

import android.widget.TextView;

import com.pelvazo.lyricplayer.android.views.RemoteImageView3;

final class TrendingItemViewHolder
{
  public TextView artistName;
  public TextView commentCounter;
  public TextView likeCounter;
  public TextView songName;
  public RemoteImageView3 sharedPic;
  public TextView userHandle;

  private TrendingItemViewHolder()
  {
  }

  TrendingItemViewHolder(byte unused)
  {
    this();
  }
}
