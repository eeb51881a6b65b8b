/*
 * Click handler that schedules a reshare of the fragment's current item through its ReshareHelper,
 * passing the fragment as the analytics screen provider.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.view.View;

final class SongDetailsShareClickListener implements View.OnClickListener {

  final SongDetailsFragment fragment;
  
  SongDetailsShareClickListener(SongDetailsFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(View v) {
    fragment.shareHelper.schedule(fragment.item, fragment);
  }

}
