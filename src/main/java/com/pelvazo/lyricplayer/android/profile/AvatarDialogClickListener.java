/*
 * Click handler that asks the owning avatar dialog to remove itself from the pager, whichever view
 * was clicked.
 */
package com.pelvazo.lyricplayer.android.profile;

import android.view.View;

final class AvatarDialogClickListener implements View.OnClickListener
{
  final ProfileAvatarDialog dialog;
  AvatarDialogClickListener(ProfileAvatarDialog dialog) { this.dialog = dialog; }
  @Override
  public void onClick(View v) 
  {
    this.dialog.removeFromPager();
  }
}
