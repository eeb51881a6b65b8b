/*
 * Loads the next feed page when the grid reports a negative scroll, as long as the owner allows
 * paging and no error is recorded; it returns false in every case.
 */
package com.pelvazo.lyricplayer.android.home;

import com.pelvazo.common.view.ScrollFilter;

final class PullRefreshListener implements ScrollFilter
{
  final DashboardFeedFragment owner;
  PullRefreshListener(DashboardFeedFragment owner)
  {
    this.owner = owner;
  }

  @Override
  public final boolean accept(int newScroll)
  {
    if (newScroll < 0)
    {
      if (this.owner.canLoadMore(true))
      {
        if (this.owner.canLoadMore(false))
        {
          this.owner.dataModel.loadNextPage();
          this.owner.updateViews();
        }
      }
    }

    return false;
  }
}
