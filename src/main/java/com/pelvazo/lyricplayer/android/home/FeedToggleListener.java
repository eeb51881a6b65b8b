package com.pelvazo.lyricplayer.android.home;

import com.pelvazo.common.view.ToggleImageButton;
import com.pelvazo.common.view.ToggleListener;

final class FeedToggleListener implements ToggleListener {
  
  final DashboardFeedController owner;
  
  /*package*/ FeedToggleListener(DashboardFeedController owner) {
    this.owner = owner;
  }
  
  @Override
  public final void onToggled(ToggleImageButton button, boolean isOn) {
    // Passes the toggled button and its new state to the owner's static setFeed.
    DashboardFeedController.setFeed(this.owner, button, isOn);
  }
}
