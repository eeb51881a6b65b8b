package com.pelvazo.lyricplayer.android.search;

/**
 * Posted runnable that reloads the activity's media list.
 */
final class RefreshMediaRunnable
  implements Runnable
{
  final MediaSearchActivityBase activity;

  RefreshMediaRunnable(MediaSearchActivityBase paramMediaSearchActivityBase)
  {
    this.activity = paramMediaSearchActivityBase;
  }

  @Override
  public final void run()
  {
    this.activity.startSearch();
  }
}
