/*
 * Exposes the platform music-player AIDL interface on top of this app's player connection, stored
 * in service.playbackService. Each method reads that field at call time, and
 * MediaPlaybackServiceConnection sets and clears it. Most queries return 0, null or false, and
 * most commands do nothing, when the connection or its status is absent. Track details come from
 * service.getCurrentSong() rather than from the player status. Repeat modes are translated between
 * the platform's integers and PlayerRepeatMode in both directions.
 */
package com.pelvazo.lyricplayer.android.service;

import android.os.RemoteException;

import com.pelvazo.common.media.MPDStatus.MODE;
import com.pelvazo.common.media.MPDStatus.STATUS;
import com.pelvazo.common.media.PlayerRepeatMode;
import com.pelvazo.common.model.Song;

/**
 * The interface that applications use to talk to the service.
 */
final class MediaPlaybackBinder extends com.android.music.IMediaPlaybackService.Stub {
   /**
    * The field is shared with MediaPlaybackServiceConnection, which swaps playbackService in and
    * out as the player connects and disconnects.
    */
   final MediaPlaybackService service;

   MediaPlaybackBinder(MediaPlaybackService mediaPlaybackService) {
      this.service = mediaPlaybackService;
   }

   @Override
   public final boolean isPlaying() throws RemoteException {
      // getStatus() is called once for the null check and again for the read. When playbackService
      // is a remote proxy, each call is a separate transaction.
      return service.playbackService != null && service.playbackService.getStatus() != null && STATUS.PLAYING == service.playbackService.getStatus().status;
   }

   @Override
   public final void next() throws RemoteException {
      // Skipping only happens while playing; a paused or stopped player ignores next().
      if (service.playbackService != null && service.playbackService.getStatus() != null && service.playbackService.getStatus().status == STATUS.PLAYING) {
         service.playbackService.playNext();
      }
   }

   @Override
   public final void play() throws RemoteException {
      if (service.playbackService != null && service.playbackService.getStatus() != null) {
         // When paused, pause (the play/pause toggle) resumes. In any other non-playing state,
         // addToQueue is called with zeroes, true and a null string. When already playing, nothing
         // happens.
         if (service.playbackService.getStatus().status == STATUS.PAUSED) {
            service.playbackService.pause();
         } else if (service.playbackService.getStatus().status != STATUS.PLAYING) {
            service.playbackService.addToQueue(0,0,0, true, null, 0, 0);
         }
      }
   }

   @Override
   public final void pause() throws RemoteException {
      if (service.playbackService != null) {
         // Unlike play(), this passes no status check and forwards to the player whenever a
         // connection exists.
         service.playbackService.pause();
      }
   }

   @Override
   public final void prev() throws RemoteException {
      if (service.playbackService != null) {
         service.playbackService.playPrevious();
      }
   }

   @Override
   public final long duration() throws RemoteException {
      // Falls back to 0 when there is no connection or no status, matching position().
      return service.playbackService != null && service.playbackService.getStatus() != null ? service.playbackService.getStatus().totalTime : 0;
   }

   @Override
   public final long position() throws RemoteException {
      // elapsedTime from the latest status, or 0 without a connection or status.
      return service.playbackService != null && service.playbackService.getStatus() != null ? service.playbackService.getStatus().elapsedTime : 0;
   }

   @Override
   public final long seek(long pos) throws RemoteException {
      if (service.playbackService != null && service.playbackService.getStatus() != null) {
         // The long is narrowed to int for the player interface, so positions above
         // Integer.MAX_VALUE wrap.
         service.playbackService.seekTo((int)pos);
         // Returns the elapsed time that the status reports right after the seek request, rather
         // than echoing pos.
         return service.playbackService.getStatus().elapsedTime;
      }
      return 0;
   }

   @Override
   public final String getTrackName() throws RemoteException {
      // The name and album getters all return null when no song is current.
      Song smd = service.getCurrentSong();
      return smd != null ? smd.title : null;
   }

   @Override
   public final String getAlbumName() throws RemoteException {
      Song smd = service.getCurrentSong();
      return smd != null ? smd.album : null;
   }

   @Override
   public final String getArtistName() throws RemoteException {
      Song smd = service.getCurrentSong();
      return smd != null ? smd.artist : null;
   }

   @Override
   public final long getAlbumId() throws RemoteException {
      Song smd = service.getCurrentSong();
      // 0 stands for "no album" when there is no current song.
      return smd != null ? smd.albumId : 0;
   }

   @Override
   public final String getPath() throws RemoteException {
      Song smd = service.getCurrentSong();
      return smd != null ? smd.path : null;
   }

   @Override
   public final void setQueuePosition(int i) throws RemoteException {
      if(service.playbackService != null && i > 0) {
         service.playbackService.addToQueue(0,0,0, true, null, 0, 0);
      }
   }

   @Override
   public final void setRepeatMode(int repeatmode) throws RemoteException {
      if(service.playbackService != null) {
         // 1 maps to ONE_MEDIA and 2 to PLAYLIST; any other value clears repeat. getRepeatMode() applies the
         // reverse mapping.
         switch(repeatmode) {
         case 1:
            service.playbackService.setRepeatMode(PlayerRepeatMode.ONE_MEDIA);
            break;
         case 2:
            service.playbackService.setRepeatMode(PlayerRepeatMode.PLAYLIST);
            break;
         default:
            service.playbackService.setRepeatMode(PlayerRepeatMode.NONE);
            break;
         }
      }
   }

   @Override
   public final int getRepeatMode() throws RemoteException {
      if(service.playbackService == null) {
         // With no connection, this reports 0, the same value that means no repeat.
         return 0;
      }
      // Reverses the mapping in setRepeatMode: PLAYLIST becomes 2, ONE_MEDIA becomes 1, and NONE
      // or any other value becomes 0.
      PlayerRepeatMode repeat = service.playbackService.getRepeatMode();
      if(repeat == PlayerRepeatMode.PLAYLIST) {
         return 2;
      } else if (repeat == PlayerRepeatMode.ONE_MEDIA) {
         return 1;
      } else {
         return 0;
      }
   }

   @Override
   public final long getAudioId() throws RemoteException {
      Song sd = service.getCurrentSong();
      // The song id is reported only when the player status mode is LOCAL. With no current song,
      // or in any other mode, the result is -1.
      return ((sd != null) && (service.playbackService.getStatus().mode == MODE.LOCAL)) ? sd.songId : -1;
   }

   @Override
   public final boolean isConnected() throws RemoteException {
      // Reflects only whether MediaPlaybackServiceConnection currently holds a player interface.
      return service.playbackService != null;
   }
}
