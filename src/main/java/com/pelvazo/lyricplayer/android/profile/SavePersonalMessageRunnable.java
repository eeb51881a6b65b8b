/*
 * Starts a PersonalMessageUpdateTask with the dialog's personal_message field and stores it as the
 * fragment's saveTask.
 */
package com.pelvazo.lyricplayer.android.profile;

import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.dialog.MultiFieldDialog;

final class SavePersonalMessageRunnable implements Runnable {

  final EditProfileFragment fragment;
  final MultiFieldDialog dialog;
  
  SavePersonalMessageRunnable(EditProfileFragment fragment, MultiFieldDialog dialog) {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  public final void run() {
    fragment.saveTask = 
      new PersonalMessageUpdateTask(fragment, ((MainTabbedActivity) fragment.getActivity()).getTwApiClient());
    // The empty second argument keeps hasSecondText false, which allows the task's single
    // token-refresh retry; the array must be String[] for the task's cast.
    fragment.saveTask.execute(new String[] {dialog.getFieldValue("personal_message"), ""});
  }
}
