package com.pelvazo.lyricplayer.android.listeners.songbox;

import android.view.View;

import com.pelvazo.lyricplayer.android.adapters.ItemCallback;
import com.pelvazo.lyricplayer.android.views.listitems.model.SongboxImageGroupItem;

/**
 * Sends the bound item to the adapter's item callback. The clicked view itself is not passed on.
 */
final class SongboxItemClickListener implements View.OnClickListener {
   final SongboxImageGroupAdapter2 adapter;
   final int position;
   final SongboxImageGroupItem item;
   final View view;

   SongboxItemClickListener(SongboxImageGroupAdapter2 adapter, int position, SongboxImageGroupItem item, View view) {
      this.adapter = adapter;
      this.position = position;
      this.item = item;
      this.view = view;
   }

   @Override
   public final void onClick(View clicked) {
      ((ItemCallback)this.adapter.getItemCallback()).onItem(this.item);
   }
}
