/*
 * Runnable that carries one query string and, when run, opens the search results for it on
 * MyMusicSearchActivity.
 */
package com.pelvazo.lyricplayer.android.search;

final class MyMusicQueryRunnable
  implements Runnable
{
  final MyMusicSearchActivity activity;
  final String query;

  MyMusicQueryRunnable(MyMusicSearchActivity activity, String query)
  {
    this.activity = activity;
    this.query = query;
  }

  @Override
  public final void run()
  {
    this.activity.openSearchResults(this.query);
  }
}
