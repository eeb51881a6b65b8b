package com.pelvazo.lyricplayer.android.home;

import android.view.View;

import com.pelvazo.common.twapi.model.SongboxListItemInfo;

final class SongboxActionClickListener implements View.OnClickListener {
  
  final DashboardFragment fragment;
  
  /*package*/ SongboxActionClickListener(DashboardFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(View v) {
    Object tag = v.getTag();
    if (tag instanceof SongboxListItemInfo) {
      SongboxListItemInfo sbi = (SongboxListItemInfo) tag;
      // Same login gate as the like toggle. Logged-out users see the login prompt, and the row
      // redraws only when perform returns true.
      if (!this.fragment.getUserAccount().isLoggedIn()) {
        DashboardFragment.getLoginHost(this.fragment).getLoginPrompt().show(this.fragment);
      } else {
        if (this.fragment.mediaListener.perform(sbi, this.fragment)) {
          DashboardFragment.getAdapter(this.fragment).updateItemView(v, sbi);
        }
      }
    }
  }
  
}
