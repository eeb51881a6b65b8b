/*
 * Click handler for the status area: in the finished code 7 it moves back to FOUND (2) with the
 * same song and replays through processState, and for any other code it only redraws.
 */
package com.pelvazo.lyricplayer.android.common.store;

import android.view.View;

final class ReplayClickListener implements View.OnClickListener {
  final MediaStorePreviewActivity activity;

  ReplayClickListener(MediaStorePreviewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    if (this.activity.state.getStateCode() == 7) {
      if ("caller_songbox".equals(this.activity.caller)) {
        this.activity.trackEvent("usp_playsong");
      }
      this.activity.setState(2);
      this.activity.processState();
    } else {
      this.activity.refreshViews();
    }
  }
}
