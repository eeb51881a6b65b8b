/*
 * Opens the details page of the tapped feed item. The caller UI is FEED when the host shows the
 * USER feed and POPULAR for any other feed.
 */
package com.pelvazo.lyricplayer.android.home;

import android.view.View;

import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.lyricplayer.android.listeners.SongDetailsFragment;
import com.pelvazo.lyricplayer.android.listeners.SongDetailsFragment.CallerUi;

/*package*/final class FeedItemClickListener implements View.OnClickListener {
  
  final DashboardFeedController owner;
  
  /*package*/ FeedItemClickListener(DashboardFeedController owner) {
    this.owner = owner;
  }
  
  @Override
  public final void onClick(View v) {
    Object tag = v.getTag();
    // Views whose tag is missing or is not a SongboxListItemInfo are ignored, so only bound item
    // views react.
    if (tag instanceof SongboxListItemInfo) {
      // the song's page opens on its details, not its comments
      CallerUi caller = owner.feedHost.getFeed().feed == DashboardFeed.USER ? CallerUi.FEED : CallerUi.POPULAR;
      SongDetailsFragment.showFor(owner.activity.getViewPagerManager(), null, 0, (SongboxListItemInfo) tag, false, caller);
    }
  }
}
