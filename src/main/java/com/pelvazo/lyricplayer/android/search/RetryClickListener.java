package com.pelvazo.lyricplayer.android.search;

import android.content.DialogInterface;

/**
 * OK button of the communications-error dialog. Pressing it asks the activity to retry the search.
 */
final class RetryClickListener
  implements DialogInterface.OnClickListener
{
  final CatSearchResultsCallback owner;

  RetryClickListener(CatSearchResultsCallback paramCatSearchResultsCallback)
  {
    this.owner = paramCatSearchResultsCallback;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.owner.activity.retry();
  }
}
