/*
 * Receives broadcast intents for the song details fragment. It passes the NewsNotifierResponse
 * from the intent's "response" extra to checkReceiverNews; a missing extra arrives there as null.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.content.Intent;

import com.pelvazo.common.events.ReceiverBase;
import com.pelvazo.common.twapi.model.NewsNotifierResponse;

final class SongDetailsIntentCallback extends ReceiverBase {

  final SongDetailsFragment fragment;
  
  SongDetailsIntentCallback(SongDetailsFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void onReceive(Intent intent) {
    final NewsNotifierResponse resp = 
        (NewsNotifierResponse) intent.getParcelableExtra("response");
    fragment.checkReceiverNews(resp);
  }

}
