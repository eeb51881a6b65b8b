package com.pelvazo.lyricplayer.android.home;

import android.view.View;

import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;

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
      // Shares the tagged item from the fragment's screen. Clicks without a SongboxListItemInfo
      // tag do nothing.
      ((MainTabbedActivity) this.fragment.getActivity()).shareSongInfo(fragment, sbi);
    }
  }
}
