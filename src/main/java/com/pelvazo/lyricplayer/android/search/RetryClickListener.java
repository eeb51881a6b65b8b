/*
 * Listener for the communications error dialog's button; pressing it calls the results activity's
 * retry.
 */
package com.pelvazo.lyricplayer.android.search;

import android.content.DialogInterface;

final class RetryClickListener
  implements DialogInterface.OnClickListener
{
  final CatSearchResultsCallback owner;

  RetryClickListener(CatSearchResultsCallback callback)
  {
    this.owner = callback;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.owner.activity.retry();
  }
}
