package com.pelvazo.lyricplayer.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pelvazo.lyricplayer.android.service.UpdateService;

/**
 * Starts the {@link UpdateService} when this package was updated.
 *
 */
public class UpdateReceiver extends BroadcastReceiver {

  /**
   * Process package update intents
   */
  @Override
  public void onReceive(Context context, Intent intent) {
    
    // only react if this package was updated:
    Uri data = intent.getData();
    if (data != null) {
      final String scheme = intent.getDataString();
      String pkgName = scheme.replace("package:", "");
      if (pkgName.equals(context.getApplicationInfo().packageName)) {
        Intent i = new Intent(context, UpdateService.class);
        context.startService(i);
      }
    }
  }
}
