/*
 * Handles a feed item's reshare action. A logged-out user is sent to login first. Otherwise the
 * reshare is scheduled, and the item view is redrawn only if scheduling succeeds.
 */
package com.pelvazo.lyricplayer.android.home;

import android.view.View;

import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;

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
      if (!this.fragment.getCommonState().isLoggedIn()) {
        ((MainTabbedActivity) this.fragment.getActivity()).getLoginHelper().login(this.fragment);
      } else {
        // schedule's return decides the redraw: when it returns false, the view keeps its current
        // state.
        if (this.fragment.reshareHelper.schedule(sbi, this.fragment)) {
          ((DashboardAdapter) this.fragment.getListAdapter()).refreshItemView(v, sbi);
        }
      }
    }
  }
  
}
