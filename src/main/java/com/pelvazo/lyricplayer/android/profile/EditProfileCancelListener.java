/*
 * Bridges a dialog's cancel event to the edit-profile fragment, so cancelling the dialog (for
 * example with the back key) calls the fragment's cancelTasks.
 */
package com.pelvazo.lyricplayer.android.profile;

import android.content.DialogInterface;

final class EditProfileCancelListener implements DialogInterface.OnCancelListener {

  final EditProfileFragment fragment;
  
  EditProfileCancelListener(EditProfileFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    fragment.cancelTasks();
  }
  
}
