/*
 * Watches the binding to the player service. On connect, it converts the binder into an
 * IPlayerService, stores it in MediaPlaybackService.playbackService and broadcasts true. On
 * disconnect, it clears that field and broadcasts false.
 */
package com.pelvazo.lyricplayer.android.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class MediaPlaybackServiceConnection implements ServiceConnection {
   final MediaPlaybackService service;

   MediaPlaybackServiceConnection(MediaPlaybackService mediaPlaybackService) {
      this.service = mediaPlaybackService;
   }

   @Override
   public final void onServiceDisconnected(ComponentName name) {
      // The field is cleared before broadcasting, so receivers that query the service see it as
      // disconnected.
      service.playbackService = null;
      service.broadcastConnectionStatus(false);
   }

   @Override
   public final void onServiceConnected(ComponentName name, IBinder service) {
      this.service.playbackService = PelvaZoMPDStub.asInterface(service);
      // asInterface returns null for a null binder, and in that case no connected status is
      // broadcast.
      if (this.service.playbackService != null) {
         this.service.broadcastConnectionStatus(true);
      }
   }
}
