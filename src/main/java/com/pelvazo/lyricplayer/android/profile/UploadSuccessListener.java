/*
 * Sets the avatar upload task's errorCode from the success attribute of the element it is attached
 * to.
 */
package com.pelvazo.lyricplayer.android.profile;

import android.sax.StartElementListener;

import com.pelvazo.lyricplayer.android.common.APICallErrorEnum;

import org.xml.sax.Attributes;

final class UploadSuccessListener implements StartElementListener {

  final UploadAvatarTask task;
  
  UploadSuccessListener(UploadAvatarTask task) {
    this.task = task;
  }

  public final void start(Attributes attributes) {
    String success = attributes.getValue("success");

    // Only a case-insensitive "true" counts; a missing attribute or any other value, such as "1",
    // gives GENERIC_ERROR_FROM_API.
    if ("true".equalsIgnoreCase(success)) {
      task.errorCode = APICallErrorEnum.NO_ERROR;
    } else {
      task.errorCode = APICallErrorEnum.GENERIC_ERROR_FROM_API;
    }
  }
}
