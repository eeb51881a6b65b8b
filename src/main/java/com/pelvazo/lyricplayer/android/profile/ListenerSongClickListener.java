/*
 * Click handler for one cell of the listener-song grid: it hands the song captured at bind time to
 * the item callback, or does nothing when there is no callback.
 */
package com.pelvazo.lyricplayer.android.profile;

import android.view.View;

import com.pelvazo.common.discover.ListenerSong;
import com.pelvazo.lyricplayer.android.adapters.ItemCallback;

final class ListenerSongClickListener implements View.OnClickListener {
  
  final ListenerSongGridAdapter adapter;
  final ItemCallback listener;
  final int position;
  final ListenerSong song;
  final View view;
  
  ListenerSongClickListener(ListenerSongGridAdapter adapter, ItemCallback listener, int position, ListenerSong song, View view) {
    this.adapter = adapter;
    this.listener = listener;
    this.position = position;
    this.song = song;
    this.view = view;
  }

  /**
   * The clicked view argument is ignored; the song stored at construction is what gets passed on.
   */
  public final void onClick(View view) {
    // bindCell creates this listener only with a non-null callback, so the check matters only if
    // it is built elsewhere.
    if (listener != null) {
      listener.onItem(song);
    }
  }
  
}
