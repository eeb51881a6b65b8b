/*
 * Runnable that reruns the activity's media search, refreshing its result list when executed.
 */
package com.pelvazo.lyricplayer.android.search;

final class RefreshMediaRunnable
  implements Runnable
{
  final MediaSearchActivityBase activity;

  RefreshMediaRunnable(MediaSearchActivityBase activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    this.activity.startSearch();
  }
}
