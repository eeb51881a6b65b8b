/*
 * Turns now-playing broadcasts from other music players into a Song and starts
 * ExternalMusicService with it. Broadcasts are skipped when they came from this package or when
 * the app's own player is playing. Artist, album and title each come from the first key present
 * among a plain name, an Amazon-prefixed name and an android.intent.extra name. Any Throwable is
 * caught and dropped, so a malformed broadcast ends quietly.
 */
package com.pelvazo.lyricplayer.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelvazo.common.AndroidUtils;
import com.pelvazo.common.model.Song;
import com.pelvazo.lyricplayer.android.service.ExternalMusicService;
import com.pelvazo.lyricplayer.android.service.PelvaZoMPD;

import java.io.Serializable;

public class ExternalMusicReceiver extends BroadcastReceiver {
  
  @Override
  public void onReceive(Context context, Intent intent) {
    try {
      String action = intent.getAction();
      Bundle extras = intent.getExtras();
      if (extras == null) return;

      AndroidUtils.unparcelBundle(extras);

      String sSrc = extras.getString("source");
      // A missing "source" extra gives null, which never equals the package name, so such
      // broadcasts go on.
      if (context.getPackageName().equals(sSrc))
        return;

      new StringBuilder("ExternalMusicReceiver::onReceive: a[").append(action).append("] extras[")
          .append(extras).append("]");
      
      if (PelvaZoMPD.isPlaying()) {
        // our own player is active so don't cross-talk
        return;
      }
      
      Song s = new Song();
      
      if (extras.containsKey("artist")) {
        s.artist = extras.getString("artist");
      } else if (extras.containsKey("com.amazon.mp3.artist")) {
        s.artist = extras.getString("com.amazon.mp3.artist");
      } else if (extras.containsKey("android.intent.extra.artist")) {
        s.artist = extras.getString("android.intent.extra.artist");
      }
      
      
      if (extras.containsKey("album")) {
        s.album = extras.getString("album");
      } else if (extras.containsKey("com.amazon.mp3.album")) {
        s.album = extras.getString("com.amazon.mp3.album");
      } else if (extras.containsKey("android.intent.extra.album")) {
        s.album = extras.getString("android.intent.extra.album");
      }
      
      
      // Once "track" is present the other title keys are never tried, even when its value is
      // neither a String nor a Bundle and the title stays unset.
      if (extras.containsKey("track")) {
        if (extras.get("track") instanceof String) {
          s.title = extras.getString("track");
        } else if (extras.get("track") instanceof Bundle) {
          Bundle sSrcBundle = extras.getBundle("track");

          // The Bundle form overwrites any artist found above, and sets it to null if the bundle
          // has no "artist" key.
          s.artist = sSrcBundle.getString("artist");
          s.title = sSrcBundle.getString("title");
          
        }
      } else if (extras.containsKey("com.amazon.mp3.track")) {
        s.title = extras.getString("com.amazon.mp3.track");
      } else if (extras.containsKey("android.intent.extra.TITLE")) {
        s.title = extras.getString("android.intent.extra.TITLE");
      }
      
      if(s.isIncomplete()) {
        new StringBuilder("ExternalMusicReceiver::onReceive: song not detected[").append(s).append("]");

        return;
      }

      // derive an id from artist and title
      s.songId = 50 * s.artist.hashCode() + s.title.hashCode();
      
      // poke our service with the track data:
      Intent i = new Intent(context, ExternalMusicService.class);
      // The Song goes into the intent as a Serializable extra under "song".
      i.putExtra("song", (Serializable)s);

      context.startService(i);
    } 
    catch (Throwable t) { 
    }
      
  }

}
