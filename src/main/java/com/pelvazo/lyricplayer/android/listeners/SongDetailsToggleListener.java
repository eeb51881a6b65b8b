/*
 * Passes a toggle button's new state to the fragment's setLiked, so turning the button on gives
 * true and turning it off gives false.
 */
package com.pelvazo.lyricplayer.android.listeners;

import com.pelvazo.common.view.ToggleImageButton;
import com.pelvazo.common.view.ToggleListener;

final class SongDetailsToggleListener implements ToggleListener {

  final SongDetailsFragment fragment;
  
  SongDetailsToggleListener(SongDetailsFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void onToggled(ToggleImageButton btn, boolean turnedOn) {
    fragment.setLiked(turnedOn);
  }
  
}
