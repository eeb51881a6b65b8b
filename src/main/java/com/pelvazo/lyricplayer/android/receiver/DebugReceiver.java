package com.pelvazo.lyricplayer.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DebugReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    // Release builds should NEVER activate this debug receiver
    throw new RuntimeException("Sorry dude, DebugReceiver is disabled in release builds.");
  }
}
