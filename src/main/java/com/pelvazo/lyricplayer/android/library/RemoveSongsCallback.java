package com.pelvazo.lyricplayer.android.library;

import com.pelvazo.lyricplayer.android.activity.ServiceListener;
import com.pelvazo.lyricplayer.android.service.IPlayerService;

/** called once activity is bound to service to remove songs from internal play-queue */
final class RemoveSongsCallback implements ServiceListener
{
   RemoveSongsCallback(DialogRemoveSongsFromStorage dialog)
   {
      this.dialog = dialog;
      // IDs are taken from the dialog when the callback is built, not when the service binds.
      this.songIds = dialog.getSongIds();
   }

   @Override
   public void onServiceReady(IPlayerService service)
   {
      // Service failures are ignored, so the dialog gets no feedback.
      try {  service.removeIds(this.songIds);  }
      catch (Exception e) {}
   }

   final DialogRemoveSongsFromStorage dialog;

   private int[] songIds;

}
