/*
 * Receives the image upload result for a post. On success it continues with onComplete; on failure
 * it queues a submitPost retry.
 */
package com.pelvazo.lyricplayer.android.community.external;

import com.pelvazo.common.twapi.task.UploadImageListener;
import com.pelvazo.common.twapi.task.UploadImageResult;

final class TaskCompletionCallback implements UploadImageListener {
   final PostFragment fragment;
   final Runnable onComplete;

   TaskCompletionCallback(PostFragment fragment, Runnable onComplete) {
      super();
      this.fragment = fragment;
      this.onComplete = onComplete;
   }

   @Override
   public final void onUploadResult(UploadImageResult result) {
      if (result.isSuccess()) {
         // The identifier is stored before the detached check, so it is kept even when the
         // fragment has been detached.
         fragment.uploadedImageId = result.getIdentifier();
      }

      // A detached fragment gets neither the completion step nor the retry.
      if (!fragment.isDetached()) {
         if (result.isSuccess()) {
            onComplete.run();
         }
         else {
            // On failure the progress is hidden and the retry prompt offers to submit again.
            fragment.showProgress(false);
            RetryTaskRunnable retryTask = new RetryTaskRunnable(this);
            fragment.postRunnable(retryTask);
         }
      }
   }

}
