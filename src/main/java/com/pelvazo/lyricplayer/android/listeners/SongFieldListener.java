/*
 * Ends a SAX text element by writing the text into the artist field of the selected item's "song"
 * extra. If that extra is absent, a new Song is created and stored first, so later listeners fill
 * the same object.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.sax.EndTextElementListener;

import com.pelvazo.common.model.Song;

final class SongFieldListener implements EndTextElementListener {
   final SongboxActivityParser holder;
   SongFieldListener(SongboxActivityParser parser) {
      this.holder = parser;
   }
   @Override
   public final void end(String text) {
      Song song = (Song)this.holder.selectedItem.getExtras().get("song");
      if(song == null) {
         song = new Song();
         this.holder.selectedItem.getExtras().put("song", song);
      }
      song.artist = text;
   }
}
