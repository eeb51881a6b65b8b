package com.pelvazo.lyricplayer.android.listeners;

import android.view.View;

import com.pelvazo.lyricplayer.android.MainTabbedActivity;

/**
 * Plays the song of the song page: from the library when it is there, else as a store preview.
 */
final class PlayClickListener implements View.OnClickListener {

  final SongDetailsFragment fragment;

  PlayClickListener(SongDetailsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    if (fragment.item != null) {
      ListenersTool.showSong((MainTabbedActivity) fragment.getActivity(), fragment.item.toSong());
    }
  }
}
