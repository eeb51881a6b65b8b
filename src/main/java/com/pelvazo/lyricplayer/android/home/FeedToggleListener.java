package com.pelvazo.lyricplayer.android.home;

import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.common.view.ToggleImageButton;
import com.pelvazo.common.view.ToggleListener;

final class FeedToggleListener implements ToggleListener {
  
  final DashboardFeedController owner;
  
  /*package*/ FeedToggleListener(DashboardFeedController owner) {
    this.owner = owner;
  }
  
  @Override
  public final void onToggled(ToggleImageButton button, boolean isOn) {
    // As the like button of the popular feed: a logged-out user logs in first, and the like is
    // made once that is done.
    isOn = isOn && owner.activity.getUserAccount().isLoggedIn();
    button.setChecked(isOn);
    Object o = button.getTag();
    if (!(o instanceof SongboxListItemInfo)) {
      return;
    }
    SongboxListItemInfo item = (SongboxListItemInfo) o;
    if (!owner.activity.getUserAccount().isLoggedIn()) {
      owner.activity.getFragmentHelper().requestLogin(owner.feedHost.asFragment());
      owner.pendingItemId = item.getHistoryId();
      owner.pendingLikeTime = System.currentTimeMillis();
    } else if (owner.likeHelper.schedule(item, isOn, owner.feedHost.getFeedLoader())) {
      owner.feedHost.bindItemView(button, item);
    }
  }
}
