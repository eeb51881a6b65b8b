/*
 * A ResultCallback for NotificationService in which all four callbacks have empty bodies, so
 * start, success, error and finish events do nothing.
 */
package com.pelvazo.lyricplayer.android.service;

import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.common.network.ResultCallback;

final class NotificationServiceCallback implements ResultCallback {
   /**
    * The field is stored but not read by any of the callbacks.
    */
   final NotificationService service;

   NotificationServiceCallback(NotificationService service) {
      this.service = service;
   }

   @Override
   public final void onStart() {
   }

   @Override
   public final void onSuccess(Object result, String data) {
   }

   @Override
   public final void onError(NetworkDataError errorCode, int numErrors) {
   }

   @Override
   public final void onFinish() {
   }
}
