package com.pelvazo.lyricplayer.android.listeners.songbox;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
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
      if (adapter == null) {
         if (!TextUtils.isEmpty(url)) {
            try {
               clicked.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (android.content.ActivityNotFoundException e) {
               // no installed app can open this link
            }
         }
         return;
      }
      ((ItemCallback)this.adapter.getItemCallback()).onItem(this.item);
   }
}
