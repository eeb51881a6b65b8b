/*
 * Handles the feed's "more" button. An empty current feed is reloaded from scratch; a feed that
 * already has items loads its next batch.
 */
package com.pelvazo.lyricplayer.android.home;

import android.view.View;

final class FeedMoreClickListener implements View.OnClickListener {
  
  final DashboardFragment fragment;
  
  /*package*/ FeedMoreClickListener(DashboardFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(View v) {
    // The fragment's current feed needs an entry in feedTabs, or this lookup is null and the
    // isEmpty call throws.
    DashboardFeedDesc currentFeed = this.fragment.feedTabs.get(this.fragment.feed);
    if (currentFeed.items.isEmpty()) {
      fragment.reloadFeed();
    } else {
      this.fragment.loadMore();
    }
  }
}
