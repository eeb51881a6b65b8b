/*
 * Reads the code attribute of an avatar upload's error element into the task's uploadName and
 * marks a too-large image.
 */
package com.pelvazo.lyricplayer.android.profile;

import android.sax.StartElementListener;

import com.pelvazo.lyricplayer.android.common.APICallErrorEnum;

import org.xml.sax.Attributes;

final class UploadErrorCodeListener implements StartElementListener {

  final UploadAvatarTask task;
  
  UploadErrorCodeListener(UploadAvatarTask task) {
    this.task = task;
  }

  public final void start(Attributes attributes) {
    task.uploadName = attributes.getValue("code");

    // A substring match: any code containing 2202 sets ERROR_IMAGE_TOO_BIG, while other codes or a
    // missing attribute leave errorCode as it was.
    if (task.uploadName != null && task.uploadName.contains("2202")) {
      task.errorCode = APICallErrorEnum.ERROR_IMAGE_TOO_BIG;
    }

    new StringBuilder("AbsUploadAvatarTask: Error from API: Code ").append(task.uploadName);
  }
}
