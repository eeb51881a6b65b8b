package com.pelvazo.lyricplayer.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelvazo.lyricplayer.android.preferences.SleepTimerHelper;
import com.pelvazo.lyricplayer.android.service.PelvaZoMPD;

/**
 * Receives intents when a timer wakes up and calls stop
 *
 */
public class SleepTimerReceiver extends BroadcastReceiver {

  public static String GOTO_SLEEP_ACTION = "com.pelvazo.intent.GOTO_SLEEP";

  /**
   * Stop the music event
   */
  @Override
  public void onReceive(Context context, Intent intent) {    
      
      //stop PelvaZoMPD
      Intent i = new Intent(context, PelvaZoMPD.class);
      i.setAction("pelvazo.intent.action.STOP");
      context.startService(i);
      
      //reset sleep timer
      SleepTimerHelper.cancelSleepTimer(context);
  }
}
