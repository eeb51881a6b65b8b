/*
 * Starts saving the location typed into the dialog: it creates an AccountTask whose callback is
 * SaveLocationCallback, stores it as the fragment's twapiTask, shows a progress dialog and sends
 * the edit.
 */
package com.pelvazo.lyricplayer.android.profile;

import com.pelvazo.common.twapi.task.AccountTask;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.dialog.MultiFieldDialog;
import com.pelvazo.lyricplayer.resources.StringResources;

final class SaveLocationRunnable implements Runnable {

  final EditProfileFragment fragment;
  final MultiFieldDialog dialog;
  
  SaveLocationRunnable(EditProfileFragment fragment, MultiFieldDialog dialog) {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  public final void run() {
    // The fragment's activity must be a MainTabbedActivity or this cast throws.
    fragment.twapiTask = 
      new AccountTask(new SaveLocationCallback(this), ((MainTabbedActivity) fragment.getActivity()).getTwApiClient());
    // Shown before the request starts; SaveLocationCallback.onFinish dismisses it.
    fragment.showProgressDialog(StringResources.please_wait);
    fragment.twapiTask.editLocation(dialog.getFieldValue("location"));
  }
  
}
