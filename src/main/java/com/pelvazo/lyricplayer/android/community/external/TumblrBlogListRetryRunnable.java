/*
 * Submits the post again through the owning TumblrBlogListTask's fragment after fetching the blog
 * list fails.
 */
package com.pelvazo.lyricplayer.android.community.external;

final class TumblrBlogListRetryRunnable implements Runnable {
   final TumblrBlogListTask parent;

   TumblrBlogListRetryRunnable(TumblrBlogListTask task) {
      super();
      parent = task;
   }

   @Override
   public final void run() {
      parent.fragment.submitPost();
   }
}
