/*
 * Watches a text field and asks the song details fragment to recompute its send state on every
 * text change; the before and after hooks do nothing.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.text.Editable;
import android.text.TextWatcher;

final class SongDetailsTextWatcher implements TextWatcher {

  final SongDetailsFragment fragment;
  
  SongDetailsTextWatcher(SongDetailsFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void afterTextChanged(Editable s) {
  }
  
  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }
  
  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
    fragment.updateSendState();
  }
  
}
