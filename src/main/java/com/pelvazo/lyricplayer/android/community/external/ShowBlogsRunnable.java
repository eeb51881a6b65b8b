/*
 * Hands a fixed list of names to the fragment's shareToNetworks when run, so the call can be
 * queued as a task.
 */
package com.pelvazo.lyricplayer.android.community.external;

import java.util.List;

final class ShowBlogsRunnable implements Runnable {
   final PostFragment fragment;
   final List blogs;

   ShowBlogsRunnable(PostFragment fragment, List blogs) {
      this.fragment = fragment;
      this.blogs = blogs;
   }

   @Override
   public final void run() {
      fragment.shareToNetworks(blogs);
   }
}
