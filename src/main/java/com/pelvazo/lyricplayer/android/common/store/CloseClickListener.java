/*
 * Negative-button handler for the preview dialog; it only records a "preview_close" event through
 * the fragment's trackEvent.
 */
package com.pelvazo.lyricplayer.android.common.store;

import android.content.DialogInterface;

final class CloseClickListener implements android.content.DialogInterface.OnClickListener {
  final MediaStorePreviewActivity activity;

  CloseClickListener(MediaStorePreviewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialoginterface, int i) {
    this.activity.trackEvent("preview_close");
  }
}
