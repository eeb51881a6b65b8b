/*
 * Click handler whose only action is calling sendComment on the song details fragment.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.view.View;

final class SongDetailsReloadClickListener implements View.OnClickListener {

  final SongDetailsFragment fragment;
  
  SongDetailsReloadClickListener(SongDetailsFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(View v) {
    fragment.sendComment();
  }

}
