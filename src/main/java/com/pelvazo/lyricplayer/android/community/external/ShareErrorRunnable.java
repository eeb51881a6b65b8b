package com.pelvazo.lyricplayer.android.community.external;

import android.app.AlertDialog;

import com.pelvazo.lyricplayer.resources.StringResources;

/**
 * Tells the user that a post was not shared (the server refused it, naming no network), once the
 * share result has been handled.
 */
final class ShareErrorRunnable implements Runnable {
   final PostFragment fragment;
   final PostAccountState result;

   ShareErrorRunnable(PostFragment fragment, PostAccountState result) {
      this.fragment = fragment;
      this.result = result;
   }

   @Override
   public final void run() {
      // No message appears once the fragment is detached or removed.
      if (!fragment.isDetached() && fragment.getActivity() != null) {
         AlertDialog.Builder dlg = new AlertDialog.Builder(fragment.getActivity());
         dlg.setTitle(StringResources.share);
         dlg.setMessage(StringResources.communications_error);
         dlg.setPositiveButton(StringResources.ok, null);
         dlg.show();
      }
   }
}
