/*
 * Receives a parsed song through the result callback and stores it as the song of the binder's
 * result; a result that is not a ListenerSong throws ClassCastException.
 */
package com.pelvazo.common.discover;

import com.pelvazo.common.twapi.ResultCallback;

final class SongListener implements ResultCallback {
  final FollowUserElementBinder binder;
  
  SongListener(FollowUserElementBinder binder) {
    this.binder = binder;
  }
  
  @Override
  public void onResult(Object result) {
    ListenerSong song = (ListenerSong)result;
    binder.getResult().song = song;
  }
}
