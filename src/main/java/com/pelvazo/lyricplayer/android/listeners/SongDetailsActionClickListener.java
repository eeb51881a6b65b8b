/*
 * Click handler whose only action is asking the song details fragment to show its keyboard.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.view.View;

final class SongDetailsActionClickListener implements View.OnClickListener {

  final SongDetailsFragment fragment;
  
  SongDetailsActionClickListener(SongDetailsFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(View v) {
    fragment.showKeyboard();
  }

}
