/*
 * Click handler for a songbox grid cell that passes the songbox item captured at bind time to the
 * item callback.
 */
package com.pelvazo.lyricplayer.android.profile;

import android.view.View;

import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.lyricplayer.android.adapters.ItemCallback;

final class SongboxClickListener implements View.OnClickListener {
  
  final SongboxGridAdapter adapter;
  final ItemCallback listener;
  final int position;
  final SongboxListItemInfo song;
  final View view;
  
  SongboxClickListener(SongboxGridAdapter adapter, ItemCallback listener, int position, SongboxListItemInfo song, View view) {
    this.adapter = adapter;
    this.listener = listener;
    this.position = position;
    this.song = song;
    this.view = view;
  }

  /**
   * The clicked view argument is ignored in favour of the stored item.
   */
  public void onClick(View view) {
    // bindCell creates this only with a non-null callback; the check still keeps a null one from
    // throwing.
    if (listener != null) {
      listener.onItem(song);
    }
  }
  
}
