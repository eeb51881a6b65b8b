package com.pelvazo.lyricplayer.android.community.external;

import android.content.DialogInterface;

final class DialogCancelListener implements android.content.DialogInterface.OnClickListener {
   final PostFragment fragment;

   DialogCancelListener(PostFragment param) {
      super();
      fragment = param;
   }

   @Override
   public final void onClick(DialogInterface param, int param2) {
      // cancel rather than dismiss, so any OnCancelListener on the dialog also runs.
      param.cancel();
   }

}
