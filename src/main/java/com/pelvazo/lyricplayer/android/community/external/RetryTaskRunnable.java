/*
 * Submits the post again through the fragment of the owning TaskCompletionCallback, which queues
 * this after an upload fails.
 */
package com.pelvazo.lyricplayer.android.community.external;

final class RetryTaskRunnable implements Runnable {
   final TaskCompletionCallback parent;

   RetryTaskRunnable(TaskCompletionCallback callback) {
      super();
      parent = callback;
   }

   @Override
   public final void run() {
      parent.fragment.submitPost();
   }
}
