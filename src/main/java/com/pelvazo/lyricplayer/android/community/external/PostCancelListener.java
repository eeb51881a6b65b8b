/*
 * Stops the work in flight when its dialog is cancelled. Any upload task is cancelled, and the
 * post task is cancelled too unless it is already cancelled.
 */
package com.pelvazo.lyricplayer.android.community.external;

import android.content.DialogInterface;

final class PostCancelListener implements DialogInterface.OnCancelListener {
   final PostFragment postFragment;

   PostCancelListener(PostFragment postFragment) {
      super();
      this.postFragment = postFragment;
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
      if (postFragment.uploadTask != null) {
         postFragment.uploadTask.cancel();
      }
      if (postFragment.postTask != null && !postFragment.postTask.isTaskCancelled()) {
         postFragment.postTask.cancel();
      }
   }
}
