/*
 * Ends a SAX text element by putting the raw text under "text" in the holder's selected item
 * extras, and by putting String.format(holder.userId, text) under android.R.id.text1 in its
 * values.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.sax.EndTextElementListener;

final class FormattedTextListener implements EndTextElementListener {
   final SongboxActivityParser holder;
   FormattedTextListener(SongboxActivityParser parser) {
      this.holder = parser;
   }
   @Override
   public final void end(String text) {
      this.holder.selectedItem.getExtras().put("text", text);
      this.holder.selectedItem.getValues().put(android.R.id.text1, String.format(this.holder.userId, text));
   }
}
