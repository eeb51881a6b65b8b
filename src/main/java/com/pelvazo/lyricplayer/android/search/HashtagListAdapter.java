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

/**
 * Grid adapter for hashtag results. Each cell shows a trending item and forwards taps to the item
 * callback.
 */
public final class HashtagListAdapter extends GridRowAdapter<CatSearchResult.Hashtag>
{
  public HashtagListAdapter(List<CatSearchResult.Hashtag> items, int columns, LayoutInflater inflater, ItemCallback<CatSearchResult.Hashtag> itemCallback)
  {
    super(items, columns, inflater, itemCallback);
  }

  @Override
  public final void bindCell(int position, View cellView)
  {
    CatSearchResult.Hashtag localHashtag = (CatSearchResult.Hashtag)getItem(position);
    // Relies on the holder that createCell stored as the tag. A cell built elsewhere fails this
    // cast.
    TrendingItemViewHolder localTrendingItemViewHolder = (TrendingItemViewHolder)cellView.getTag();
    // Built only to format the user handle from the id and name.
    CommentUser localCommentUser = new CommentUser(localHashtag.getUserId(), localHashtag.getUserName(), null);
    localTrendingItemViewHolder.artistName.setText(localHashtag.getArtistName());
    localTrendingItemViewHolder.songName.setText(localHashtag.getSongName());
    localTrendingItemViewHolder.sharedPic.setUrl(localHashtag.getSharedPicUrl());
    // Counts are turned into strings because an int passed to setText is taken as a resource id.
    localTrendingItemViewHolder.likeCounter.setText(Integer.toString(localHashtag.getLikeCount()));
    localTrendingItemViewHolder.commentCounter.setText(Integer.toString(localHashtag.getCommentCount()));
    localTrendingItemViewHolder.userHandle.setText(localCommentUser.getHandle());
    // A new listener is made on every bind so that a recycled cell reports its current item.
    cellView.setOnClickListener(new HashtagClickListener(this, position, localHashtag, cellView));
  }

  @Override
  public final View createCell(ViewGroup parent)
  {
    View localView = getInflater().inflate(R.layout.trending_item, parent, false);
    TrendingItemViewHolder localTrendingItemViewHolder = new TrendingItemViewHolder((byte)0);
    localTrendingItemViewHolder.artistName = ((TextView)localView.findViewById(R.id.artist_name));
    localTrendingItemViewHolder.songName = ((TextView)localView.findViewById(R.id.song_name));
    localTrendingItemViewHolder.sharedPic = ((RemoteImageView3)localView.findViewById(R.id.shared_pic));
    localTrendingItemViewHolder.commentCounter = ((TextView)localView.findViewById(R.id.comment_counter));
    localTrendingItemViewHolder.likeCounter = ((TextView)localView.findViewById(R.id.like_counter));
    localTrendingItemViewHolder.userHandle = ((TextView)localView.findViewById(R.id.user_handle));
    localView.setTag(localTrendingItemViewHolder);
    return localView;
  }
}
