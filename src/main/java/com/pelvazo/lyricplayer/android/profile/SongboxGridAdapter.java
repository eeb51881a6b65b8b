/*
 * Fills the profile's songbox grid, several cells per row through GridRowAdapter, with the same
 * profile grid item layout and ProfileGridViewHolder as the listener-song grid. createCell
 * inflates a cell and caches its subviews in the tag; bindCell sets title, artist and image from
 * the item and shows a reshare corner when the item's user differs from the songbox owner. Clicks
 * go to the callback given to the constructor, wrapped in a SongboxClickListener per bind.
 */
package com.pelvazo.lyricplayer.android.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvazo.common.AndroidUtils;
import com.pelvazo.common.media.album.RemoteImageLoader;
import com.pelvazo.common.model.UserId;
import com.pelvazo.common.twapi.model.CommentUser;
import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.common.view.BitmapCache.BitmapType;
import com.pelvazo.lyricplayer.android.adapters.ItemCallback;
import com.pelvazo.lyricplayer.android.adapters.GridRowAdapter;
import com.pelvazo.lyricplayer.android.views.RemoteImageView2;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;

import java.util.List;

/**
 * Grid adapter for the songbox items shown on a profile.
 */
public final class SongboxGridAdapter extends GridRowAdapter<SongboxListItemInfo> {

  /**
   * Given to each cell's image view once, in createCell.
   */
  private RemoteImageLoader albumArtCache;

  public SongboxGridAdapter(List<SongboxListItemInfo> items, int rowColumnCount,
      LayoutInflater inflater, ItemCallback<SongboxListItemInfo> clickCallback, RemoteImageLoader albumArtCache) {
    super(items, rowColumnCount, inflater, clickCallback);
    this.albumArtCache = albumArtCache;
  }

  @Override
  public void bindCell(int currentPosition, View currentCellView) {
    // The holder comes from the tag set in createCell; because cells are recycled every view below
    // is set on each bind.
    ProfileGridViewHolder viewHolder = (ProfileGridViewHolder) currentCellView.getTag();
    ItemCallback<SongboxListItemInfo> callback = getItemCallback();
    SongboxListItemInfo item = getItem(currentPosition);
    
    // With a null callback no listener is set, so the cell keeps any listener from an earlier
    // bind.
    if (callback != null) {
      ViewUtils.setOnClickListener(currentCellView,
          new SongboxClickListener(this, callback, currentPosition, item, currentCellView));
    }
    
    String title = item.getTitle();
    // Null text hides the view with GONE; otherwise it is made visible again, since a reused cell
    // may have been hidden.
    if (title != null) {
      viewHolder.title.setVisibility(View.VISIBLE);
      viewHolder.title.setText(title);
    } else {
      viewHolder.title.setVisibility(View.GONE);
    }
    
    String artist = item.getArtist();
    if (artist != null) {
      viewHolder.artist.setVisibility(View.VISIBLE);
      viewHolder.artist.setText(artist);
    } else {
      viewHolder.artist.setVisibility(View.GONE);
    }

    // The share URL serves as the album art source. When it is null the image view is hidden.
    String albumArtUrl = item.getShareUrl();
    if (albumArtUrl != null) {
      viewHolder.albumArt.setVisibility(View.VISIBLE);
      viewHolder.albumArt.setUrl(albumArtUrl);
    } else {
      // INVISIBLE rather than GONE keeps the cell the same size as cells that have art.
      viewHolder.albumArt.setVisibility(View.INVISIBLE);
    }
    
    // Defaults to hidden and stays hidden when either the owner or the item's user is missing.
    int showReshare = View.GONE;
    UserId ownerUuid = item.getOwner();
    if (ownerUuid != null) {
      CommentUser user = item.getUser();
      if (user != null) {
        // Don't display the reshare corner if this is the original share,
        // as determined by the user's uuid and the songbox owner's uuid
        showReshare = 
          AndroidUtils.objectsEqual(user.getUuid(), ownerUuid.getUuid()) ? View.GONE : View.VISIBLE;
      }
    }
    
    // Example: owner uuid A with user uuid A keeps the corner hidden, while owner A with user B
    // shows it.
    viewHolder.reshareCorner.setVisibility(showReshare);
  }

  @Override
  public View createCell(ViewGroup rowCellParent) {
    // attachToRoot false gives the cell the parent's layout params but leaves adding it to the
    // caller.
    View cellView = getInflater().inflate(Layouts.profile_grid_item, rowCellParent, false);
    ProfileGridViewHolder viewHolder = new ProfileGridViewHolder();
    viewHolder.title = (TextView) cellView.findViewById(IdRes.title);
    viewHolder.artist = (TextView) cellView.findViewById(IdRes.artist);
    viewHolder.albumArt = (RemoteImageView2) cellView.findViewById(IdRes.album_art);
    // The loader and cover type are set once per cell; bindCell only changes the URL.
    viewHolder.albumArt.setAlbum(albumArtCache, BitmapType.COVER);
    viewHolder.reshareCorner = cellView.findViewById(IdRes.reshare_corner);
    cellView.setTag(viewHolder);
    return cellView;
  }

}
