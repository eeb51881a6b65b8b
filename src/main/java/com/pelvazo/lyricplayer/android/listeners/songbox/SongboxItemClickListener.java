/*
 * Handles taps in two modes chosen by the constructor. Built with a `SongboxImageGroupAdapter2`,
 * it hands the bound item to that adapter's item callback. Built with only a URL, the adapter
 * stays null and a tap opens the URL through `LinkHandler`. An empty or null URL in that mode does
 * nothing.
 */
package com.pelvazo.lyricplayer.android.listeners.songbox;

import android.text.TextUtils;
import android.view.View;

import com.pelvazo.common.LinkHandler;
import com.pelvazo.lyricplayer.android.adapters.ItemCallback;
import com.pelvazo.lyricplayer.android.views.listitems.model.SongboxImageGroupItem;

final class SongboxItemClickListener implements View.OnClickListener {
   final SongboxImageGroupAdapter2 adapter;
   final int position;
   final SongboxImageGroupItem item;
   final View view;
   /**
    * Set only by the URL constructor; stays null when an adapter is given.
    */
   private String url;

   SongboxItemClickListener(SongboxImageGroupAdapter2 adapter, int position, SongboxImageGroupItem item, View view) {
      this.adapter = adapter;
      this.position = position;
      this.item = item;
      this.view = view;
   }

   /**
    * For the list adapter's covers: the click opens the item's link.
    */
   SongboxItemClickListener(SongboxImageGroupAdapter listAdapter, String url) {
      this(null, 0, null, null);
      this.url = url;
   }

   @Override
   public final void onClick(View clicked) {
      // A null adapter marks URL mode. Otherwise the item captured when the cell was bound is
      // passed to the adapter's callback.
      if (adapter == null) {
         if (!TextUtils.isEmpty(url)) {
            LinkHandler.openUrl(clicked, url);
         }
         return;
      }
      ((ItemCallback)this.adapter.getItemCallback()).onItem(this.item);
   }
}
