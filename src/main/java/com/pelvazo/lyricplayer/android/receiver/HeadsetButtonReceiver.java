package com.pelvazo.lyricplayer.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelvazo.lyricplayer.android.service.PelvaZoMPD;

/**
 * Receives intents with headset button events
 *
 */
public class HeadsetButtonReceiver extends BroadcastReceiver {

  /**
   * Dispatch intents to our worker interface for processing.
   */
  @Override
  public void onReceive(Context context, Intent intent) {
    new StringBuilder("HeadsetButtonReceiver::onReceive: i=").append(intent);

    if (PelvaZoMPD.dispatchHeadsetIntent(intent)) {
      if (isOrderedBroadcast()) {
        // consume notification if an action was taken based on it
        abortBroadcast();
      }
    }
  }
}
