/*
 * Ends a SAX text element by setting remoteId on the selected item's "song" extra to the text,
 * creating and storing that Song if it is absent. It also appends the same text to the item's
 * image URL list.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.sax.EndTextElementListener;

import com.pelvazo.common.model.Song;

final class SongNameListener implements EndTextElementListener {
   final SongboxActivityParser holder;
   
   SongNameListener(SongboxActivityParser parser) {
      this.holder = parser;
   }
   @Override
   public final void end(String text) {
      Song song = (Song)this.holder.selectedItem.getExtras().get("song");
      if(song == null) {
         song = new Song();
         this.holder.selectedItem.getExtras().put("song", song);
      }
      song.remoteId = text;
      this.holder.selectedItem.getImageUrls().add(text);
   }
}
