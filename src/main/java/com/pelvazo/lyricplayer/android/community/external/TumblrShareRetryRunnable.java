/*
 * Repeats a failed Tumblr share by sending the task's same account state and draft to postToServer
 * again.
 */
package com.pelvazo.lyricplayer.android.community.external;

final class TumblrShareRetryRunnable implements Runnable {
   final TumblrShareTask parent;

   TumblrShareRetryRunnable(TumblrShareTask task) {
      super();
      this.parent = task;
   }

   @Override
   public final void run() {
      parent.fragment.postToServer(parent.data, parent.callbacks);
   }
}
