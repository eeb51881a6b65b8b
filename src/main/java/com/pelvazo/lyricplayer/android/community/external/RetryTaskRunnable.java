package com.pelvazo.lyricplayer.android.community.external;

/**
 * Repeats the whole submission after a failed image upload.
 */
final class RetryTaskRunnable implements Runnable {
   final TaskCompletionCallback parent;

   RetryTaskRunnable(TaskCompletionCallback task) {
      super();
      parent = task;
   }

   @Override
   public final void run() {
      parent.fragment.submitPost();
   }
}
