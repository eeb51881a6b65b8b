/*
 * Handles the result of saving the profile location for a SaveLocationRunnable. On success it
 * clears the fragment's twapiTask, copies the dialog's location field into the profile, refreshes
 * the view and publishes the profile result; on error it shows an alert; when finished it
 * dismisses the progress dialog.
 */
package com.pelvazo.lyricplayer.android.profile;

import android.app.AlertDialog;

import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.common.network.ResultCallback;
import com.pelvazo.lyricplayer.resources.StringResources;

final class SaveLocationCallback implements ResultCallback {

  final SaveLocationRunnable runnable;
  
  SaveLocationCallback(SaveLocationRunnable runnable) {
    this.runnable = runnable;
  }

  @Override
  public final void onSuccess(Object result, String trackUrl) {
    runnable.fragment.twapiTask = null;
    // The name is read again from the dialog rather than from the result, the same field the
    // runnable sent.
    runnable.fragment.listenerProfile.getLocation().setName(runnable.dialog.getFieldValue("location"));
    EditProfileFragment.refreshProfileView(runnable.fragment);
    runnable.fragment.publishProfileResult();
  }
  
  @Override
  public final void onError(NetworkDataError error, int errorCode) {
    // On error twapiTask stays set and the profile is unchanged.
    new AlertDialog.Builder(runnable.fragment.getActivity())
          .setTitle(StringResources.pelvazo)
          .setMessage(StringResources.error_editing_location)
          .setPositiveButton(StringResources.ok, null).create().show();
  }
  
  @Override
  public final void onFinish() {
    runnable.fragment.dismissProgressDialog();
  }
  
  @Override
  public final void onStart() {
    // Nothing to do here.
  }

}
