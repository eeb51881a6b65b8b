/*
 * Switches the dashboard fragment to the feed stored in the tapped tab's tag; other tags are
 * ignored.
 */
package com.pelvazo.lyricplayer.android.home;

import android.view.View;

final class FeedTabClickListener implements View.OnClickListener {
  
  final DashboardFragment fragment;
  
  /*package*/ FeedTabClickListener(DashboardFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(View v) {
    Object tag = v.getTag();
    if (tag instanceof DashboardFeed) {
      DashboardFeed feed = (DashboardFeed) tag;
      this.fragment.setFeed(feed);
    }
  }
}
