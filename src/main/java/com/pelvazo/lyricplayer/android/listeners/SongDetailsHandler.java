/*
 * Routes messages for the song details fragment: what 1 loads comments, what 3 cancels
 * auto-scrolling, and any other value goes to the standard Handler dispatch.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.os.Handler;
import android.os.Message;

final class SongDetailsHandler extends Handler {

  final SongDetailsFragment fragment;

  SongDetailsHandler(SongDetailsFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void dispatchMessage(Message msg) {
    switch (msg.what) {
    case 1:
      fragment.loadComments();
      break;
      
    case 3:
      fragment.cancelAutoScroll();
      break;
    
    default:
      super.dispatchMessage(msg);
    }
  }
  
}
