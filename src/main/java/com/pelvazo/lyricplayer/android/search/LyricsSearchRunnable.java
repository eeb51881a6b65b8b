/*
 * Runnable wrapper that calls performSearch on the lyrics search activity when run.
 */
package com.pelvazo.lyricplayer.android.search;

final class LyricsSearchRunnable
  implements Runnable
{
  final LyricsSearchActivity activity;

  LyricsSearchRunnable(LyricsSearchActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    this.activity.performSearch();
  }
}
