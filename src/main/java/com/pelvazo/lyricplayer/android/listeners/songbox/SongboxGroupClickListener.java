package com.pelvazo.lyricplayer.android.listeners.songbox;

import android.text.TextUtils;
import android.view.View;

import com.pelvazo.common.LinkHandler;

/**
 * Opens a news group's link (the group name holds the entry's action URL, as NewsActivity fills
 * it) with ACTION_VIEW, as NewsActivity.openItem opens an entry.
 */
final class SongboxGroupClickListener implements View.OnClickListener {
   final SongboxImageGroupAdapter2 adapter;
   final String groupName;

   SongboxGroupClickListener(SongboxImageGroupAdapter2 adapter, String groupName) {
      this.adapter = adapter;
      this.groupName = groupName;
   }

   @Override
   public final void onClick(View v) {
      if (TextUtils.isEmpty(groupName)) {
         return;
      }
      LinkHandler.openUrl(v, groupName);
   }
}
