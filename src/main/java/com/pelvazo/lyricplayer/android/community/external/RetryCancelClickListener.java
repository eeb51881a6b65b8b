/*
 * No-button handler for the retry prompt built by RetryPromptRunnable: it closes the dialog, then
 * drops the pending post through the prompting fragment.
 */
package com.pelvazo.lyricplayer.android.community.external;

import android.content.DialogInterface;

final class RetryCancelClickListener implements DialogInterface.OnClickListener {
   final RetryPromptRunnable parent;

   RetryCancelClickListener(RetryPromptRunnable parent) {
      super();
      this.parent = parent;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      parent.fragment.discardPost();
   }

}
