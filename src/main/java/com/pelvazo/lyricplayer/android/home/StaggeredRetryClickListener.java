/*
 * Handles taps on the retry row. An empty feed is reloaded from scratch. A non-empty feed loads
 * its next page when paging is allowed, with any recorded error ignored so that a failed page can
 * be retried.
 */
package com.pelvazo.lyricplayer.android.home;

import android.view.View;

final class StaggeredRetryClickListener implements View.OnClickListener
{
  final DashboardFeedFragment owner;
  StaggeredRetryClickListener(DashboardFeedFragment owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View v)
  {
    if (this.owner.dataModel.items.isEmpty())
    {
      this.owner.reloadFeed();
    } else {
      if (this.owner.canLoadMore(false))
      {
        this.owner.dataModel.loadNextPage();
        this.owner.updateViews();
      }
    }
  }
}
