/*
 * Makes a dialog button cancel the dialog rather than just dismiss it, so any cancel listener set
 * on that dialog also runs.
 */
package com.pelvazo.lyricplayer.android.community.external;

import android.content.DialogInterface;

final class DialogCancelListener implements android.content.DialogInterface.OnClickListener {
   final PostFragment fragment;

   DialogCancelListener(PostFragment postFragment) {
      super();
      fragment = postFragment;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.cancel();
   }

}
