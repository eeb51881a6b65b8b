package com.pelvazo.lyricplayer.android.community.external;

import android.app.AlertDialog;

import com.pelvazo.lyricplayer.resources.StringResources;

final class RetryPromptRunnable implements Runnable {
   final PostFragment fragment;
   final Runnable onRetry;

   RetryPromptRunnable(PostFragment fragment, Runnable onRetry) {
      this.fragment = fragment;
      this.onRetry = onRetry;
   }

   @Override
   public final void run() {
      // No prompt appears once the fragment is detached or has no activity. Yes runs onRetry, and
      // No discards the post.
      if (!fragment.isDetached() && fragment.getActivity() != null) {
         AlertDialog.Builder dlg = new AlertDialog.Builder(fragment.getActivity());
         dlg.setTitle(StringResources.share);
         dlg.setMessage(StringResources.blip_retry);
         dlg.setNegativeButton(StringResources.no, new RetryCancelClickListener(this));
         dlg.setPositiveButton(StringResources.yes, new RetryConfirmClickListener(this));
         dlg.show();
      }
   }
}
