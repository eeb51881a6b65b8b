/*
 * Stores the text content of an avatar upload's error element in the task's userUuid field when
 * the element ends, overwriting any earlier value.
 */
package com.pelvazo.lyricplayer.android.profile;

import android.sax.EndTextElementListener;

final class UploadErrorMessageListener implements EndTextElementListener {

  final UploadAvatarTask task;
  
  UploadErrorMessageListener(UploadAvatarTask task) {
    this.task = task;
  }

  public final void end(String errorMessage) {
    task.userUuid = errorMessage;
    new StringBuilder("AbsUploadAvatarTask: Error message from API ").append(task.userUuid);
  }
}
