/*
 * Grid row adapter for hashtag results. createCell inflates a trending item layout and stores its
 * child views in a TrendingItemViewHolder tag. bindCell later reads that tag to fill the cell with
 * one hashtag's artist, song, picture, like and comment counts and user handle. It also attaches a
 * listener that reports taps through the item callback.
 */
package com.pelvazo.lyricplayer.android.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvazo.common.twapi.model.CommentUser;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.adapters.GridRowAdapter;
import com.pelvazo.lyricplayer.android.adapters.ItemCallback;
import com.pelvazo.lyricplayer.android.views.RemoteImageView3;

import java.util.List;

public final class HashtagListAdapter extends GridRowAdapter<CatSearchResult.Hashtag>
{
  public HashtagListAdapter(List<CatSearchResult.Hashtag> items, int columns, LayoutInflater inflater, ItemCallback<CatSearchResult.Hashtag> itemCallback)
  {
    super(items, columns, inflater, itemCallback);
  }

  @Override
  public final void bindCell(int position, View cellView)
  {
    CatSearchResult.Hashtag hashtag = getItem(position);
    // The holder tag exists only on cells built by createCell, so bindCell expects cellView to
    // come from it.
    TrendingItemViewHolder holder = (TrendingItemViewHolder)cellView.getTag();
    // A CommentUser is built from the hashtag's user id and name only to obtain its display
    // handle.
    CommentUser user = new CommentUser(hashtag.getUserId(), hashtag.getUserName(), null);
    holder.artistName.setText(hashtag.getArtistName());
    holder.songName.setText(hashtag.getSongName());
    holder.sharedPic.setUrl(hashtag.getSharedPicUrl());
    holder.likeCounter.setText(Integer.toString(hashtag.getLikeCount()));
    holder.commentCounter.setText(Integer.toString(hashtag.getCommentCount()));
    holder.userHandle.setText(user.getHandle());
    // A new listener on each bind ties the click to the hashtag now in the cell, even after the
    // cell is reused.
    cellView.setOnClickListener(new HashtagClickListener(this, position, hashtag, cellView));
  }

  @Override
  public final View createCell(ViewGroup parent)
  {
    View cellView = getInflater().inflate(R.layout.trending_item, parent, false);
    TrendingItemViewHolder holder = new TrendingItemViewHolder((byte)0);
    holder.artistName = ((TextView)cellView.findViewById(R.id.artist_name));
    holder.songName = ((TextView)cellView.findViewById(R.id.song_name));
    holder.sharedPic = ((RemoteImageView3)cellView.findViewById(R.id.shared_pic));
    holder.commentCounter = ((TextView)cellView.findViewById(R.id.comment_counter));
    holder.likeCounter = ((TextView)cellView.findViewById(R.id.like_counter));
    holder.userHandle = ((TextView)cellView.findViewById(R.id.user_handle));
    cellView.setTag(holder);
    return cellView;
  }
}
