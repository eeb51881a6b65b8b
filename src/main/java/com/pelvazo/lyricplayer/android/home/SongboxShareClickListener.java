package com.pelvazo.lyricplayer.android.home;

import android.view.View;

import com.pelvazo.common.twapi.model.SongboxListItemInfo;

final class SongboxShareClickListener implements View.OnClickListener {
  
  final DashboardFragment fragment;
  
  /*package*/ SongboxShareClickListener(DashboardFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(View v) {
    Object tag = v.getTag();
    if (tag instanceof SongboxListItemInfo) {
      SongboxListItemInfo sbi = (SongboxListItemInfo) tag;
      // Starts the fragment's action handler with the tagged item. Clicks without a
      // SongboxListItemInfo tag do nothing.
      DashboardFragment.getActionHandler(this.fragment).start(fragment, sbi);
    }
  }
}
