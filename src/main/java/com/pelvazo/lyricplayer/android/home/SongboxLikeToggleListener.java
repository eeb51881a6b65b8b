/*
 * Handles a feed item's like toggle. Logged-out users get the login flow; otherwise the like or
 * unlike is scheduled and the item view is redrawn when scheduling succeeds.
 */
package com.pelvazo.lyricplayer.android.home;

import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.common.view.ToggleImageButton;
import com.pelvazo.common.view.ToggleListener;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;

final class SongboxLikeToggleListener implements ToggleListener {
  
  final DashboardFragment fragment;
  
  /*package*/ SongboxLikeToggleListener(DashboardFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void onToggled(ToggleImageButton button, boolean isOn) {
    Object tag = button.getTag();
    if (tag instanceof SongboxListItemInfo) {
      SongboxListItemInfo sbi = (SongboxListItemInfo) tag;
      // When logged out, the button's new checked state is not reset here and no like is
      // scheduled.
      if (!this.fragment.getCommonState().isLoggedIn()) {
        ((MainTabbedActivity) this.fragment.getActivity()).getLoginHelper().login(this.fragment);
      } else {
        // isOn decides like versus unlike; the row is refreshed only when the helper accepts the
        // request.
        if (this.fragment.likeHelper.schedule(sbi, isOn, this.fragment)) {
          ((DashboardAdapter) this.fragment.getListAdapter()).refreshItemView(button, sbi);
        }
      }
    }
  }
  
}
