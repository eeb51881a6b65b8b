/*
 * Starts a song preview for the tapped feed item. It converts the tagged SongboxListItemInfo to a
 * ContextSong and hands it to a new SongPreviewLauncher bound to the owner's activity.
 */
package com.pelvazo.lyricplayer.android.home;

import android.view.View;

import com.pelvazo.common.model.ContextSong;
import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.lyricplayer.android.listeners.SongPreviewLauncher;

final class SongPlayClickListener implements View.OnClickListener {
  
  final DashboardFeedController owner;
  
  /*package*/ SongPlayClickListener(DashboardFeedController owner) {
    this.owner = owner;
  }
  
  @Override
  public final void onClick(View v) {
    Object tag = v.getTag();
    // Views without a SongboxListItemInfo tag do nothing.
    if (tag instanceof SongboxListItemInfo) {
      SongboxListItemInfo sbi = (SongboxListItemInfo) tag;
      ContextSong song = sbi.toContextSong();
      new SongPreviewLauncher(this.owner.activity).previewSong(song);
    }
  }
}
