package com.pelvazo.lyricplayer.android.home;

import android.view.View;

import com.pelvazo.common.twapi.model.SongboxListItemInfo;

final class SongboxMenuClickListener implements View.OnClickListener {
  
  final DashboardFragment fragment;
  
  /*package*/ SongboxMenuClickListener(DashboardFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(View v) {
    Object tag = v.getTag();
    if (tag instanceof SongboxListItemInfo) {
      SongboxListItemInfo sbi = (SongboxListItemInfo) tag;
      // Opens the tagged item's details, expanded. Views with any other tag, or none, are ignored.
      this.fragment.showSongDetails(sbi, true);
    }
  }
}
