/*
 * Forwards a news broadcast to DashboardFragment. It reads the NewsNotifierResponse from the
 * intent's "response" extra and passes it to onNewsReceived.
 */
package com.pelvazo.lyricplayer.android.home;

import android.content.Intent;

import com.pelvazo.common.events.ReceiverBase;
import com.pelvazo.common.twapi.model.NewsNotifierResponse;

final class NewsNotifierReceiver extends ReceiverBase {
  
  final DashboardFragment fragment;
  
  /*package*/ NewsNotifierReceiver(DashboardFragment fragment) {
    super();
    this.fragment = fragment;
  }
  
  @Override
  public final void onReceive(Intent intent) {
    // Any exception from reading the extra or handling the response is caught and dropped, so it
    // goes no further than this method.
    try {
      NewsNotifierResponse response = intent.getParcelableExtra("response");
      this.fragment.onNewsReceived(response);
    } catch (Exception e) {
    }
  }
  
}
