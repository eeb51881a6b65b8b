/*
 * Yes-button handler for the retry prompt: it closes the dialog, then runs the retry action that
 * RetryPromptRunnable was built with.
 */
package com.pelvazo.lyricplayer.android.community.external;

import android.content.DialogInterface;

final class RetryConfirmClickListener implements DialogInterface.OnClickListener {
   final RetryPromptRunnable parent;

   RetryConfirmClickListener(RetryPromptRunnable parent) {
      super();
      this.parent = parent;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      parent.onRetry.run();
   }

}
