/*
 * Cancelling the profile screen's dialog (for example with the back key) calls the activity's
 * cancelPendingLoads.
 */
package com.pelvazo.lyricplayer.android.profile;

import android.content.DialogInterface;

final class ProfileCancelListener implements DialogInterface.OnCancelListener {
  
  final UserProfileActivity activity;
  
  ProfileCancelListener(UserProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    activity.cancelPendingLoads();
  }
  
}
