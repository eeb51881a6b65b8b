/*
 * Click handler whose only action is calling reshare on the song details fragment.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.view.View;

final class SongDetailsUpdateClickListener implements View.OnClickListener {

  final SongDetailsFragment fragment;
  
  SongDetailsUpdateClickListener(SongDetailsFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(View v) {
    fragment.reshare();
  }

}
