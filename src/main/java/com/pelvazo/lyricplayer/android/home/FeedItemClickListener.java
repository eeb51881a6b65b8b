package com.pelvazo.lyricplayer.android.home;

import android.view.View;

import com.pelvazo.common.twapi.model.SongboxListItemInfo;

/*package*/final class FeedItemClickListener implements View.OnClickListener {
  
  final DashboardFeedController owner;
  
  /*package*/ FeedItemClickListener(DashboardFeedController owner) {
    this.owner = owner;
  }
  
  @Override
  public final void onClick(View v) {
    // Clicks on views whose tag is not a SongboxListItemInfo, a null tag included, are ignored.
    Object tag = v.getTag();
    if (tag instanceof SongboxListItemInfo) {
      DashboardFeedController.handleItemClick(owner, (SongboxListItemInfo) tag, false);
    }
  }
}
