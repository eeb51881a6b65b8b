/*
 * Fills a grid of listener songs, several cells per row through GridRowAdapter. createCell
 * inflates a profile grid item once and caches its subviews in a ProfileGridViewHolder stored as
 * the view's tag. bindCell later reuses that holder to show a song's title, artist and cover
 * image. The constructor passes a null click callback to the superclass, so cells get a click
 * listener only if getItemCallback returns one.
 */
package com.pelvazo.lyricplayer.android.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvazo.common.discover.ListenerSong;
import com.pelvazo.common.media.album.RemoteImageLoader;
import com.pelvazo.common.view.BitmapCache.BitmapType;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.android.adapters.ItemCallback;
import com.pelvazo.lyricplayer.android.adapters.GridRowAdapter;
import com.pelvazo.lyricplayer.android.views.RemoteImageView2;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;

import java.util.List;

public final class ListenerSongGridAdapter extends GridRowAdapter<ListenerSong> {
    
  /**
   * Handed to every cell's image view in createCell; it fetches the cover images for the URLs that
   * bindCell sets.
   */
  RemoteImageLoader albumArtCache;

  public ListenerSongGridAdapter(List<ListenerSong> items, int rowColumnCount,
      LayoutInflater inflater, RemoteImageLoader albumArtCache) {
    super(items, rowColumnCount, inflater, null);
    this.albumArtCache = albumArtCache;
  }

  @Override
  public void bindCell(int currentPosition, View currentCellView) {
    ListenerSong item = getItem(currentPosition);
    // The holder comes from the tag set in createCell; cells are recycled, so every field below
    // must be reset on each bind.
    ProfileGridViewHolder viewHolder = (ProfileGridViewHolder) currentCellView.getTag();
    
    ItemCallback<ListenerSong> callback = getItemCallback();
    // Clearing the listener matters because a recycled cell may still carry one from an earlier
    // bind.
    if (callback == null) {
      currentCellView.setOnClickListener(null);
    } else {
      ViewUtils.setOnClickListener(currentCellView, new ListenerSongClickListener(this, callback, currentPosition, item, currentCellView));
    }
    // Null text hides the view with GONE so it takes no space; otherwise it is shown again,
    // undoing a hide from an earlier bind.
    if (item.title != null) {
      viewHolder.title.setVisibility(View.VISIBLE);
      viewHolder.title.setText(item.title);
    } else {
      viewHolder.title.setVisibility(View.GONE);
    }
    if (item.artist != null) {
      viewHolder.artist.setVisibility(View.VISIBLE);
      viewHolder.artist.setText(item.artist);
    } else {
      viewHolder.artist.setVisibility(View.GONE);
    }
    
    if (item.imageUrl != null) {
      viewHolder.albumArt.setVisibility(View.VISIBLE);
      viewHolder.albumArt.setUrl(item.imageUrl);
    } else {
      // INVISIBLE rather than GONE keeps the image's space, so cells without art keep the same
      // layout as cells with it.
      viewHolder.albumArt.setVisibility(View.INVISIBLE);
    }
    
    // Listener songs never show the reshare corner.
    viewHolder.reshareCorner.setVisibility(View.GONE);
  }

  @Override
  public View createCell(ViewGroup rowCellParent) {
    // Passing the parent with attachToRoot false gives the cell the parent's layout params without
    // adding it; adding is left to the caller.
    View cellView = getInflater().inflate(Layouts.profile_grid_item, rowCellParent, false);
    ProfileGridViewHolder viewHolder = new ProfileGridViewHolder();
    viewHolder.title = (TextView) cellView.findViewById(IdRes.title);
    viewHolder.artist = (TextView) cellView.findViewById(IdRes.artist);
    viewHolder.albumArt = (RemoteImageView2) cellView.findViewById(IdRes.album_art);
    // The loader and cover type are fixed once per cell here; bindCell only changes the URL.
    viewHolder.albumArt.setAlbum(albumArtCache, BitmapType.COVER);
    viewHolder.reshareCorner = cellView.findViewById(IdRes.reshare_corner);
    cellView.setTag(viewHolder);
    return cellView;    
  }

}
