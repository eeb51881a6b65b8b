/*
 * Positive-button handler: records a "preview_buysong" event, then hands the state's song to the
 * store. A 7digital client gets SevenDigitalLauncher.launchSearch, with any exception ignored and
 * the song passed even when null; any other client gets openInStore from the store sync manager,
 * and only when state holds a song.
 */
package com.pelvazo.lyricplayer.android.common.store;

import android.content.DialogInterface;

import com.pelvazo.common.lookup.LookupIntentProvider;
import com.pelvazo.lyricplayer.android.LyricPlayerLib;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.partner.sevendigital.SevenDigitalLauncher;

final class PurchaseClickListener implements android.content.DialogInterface.OnClickListener {
  final MediaStorePreviewActivity activity;
  PurchaseClickListener(MediaStorePreviewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialoginterface, int i) {
    this.activity.trackEvent("preview_buysong");
    LookupIntentProvider provider = ((MainTabbedActivity) this.activity.getActivity()).getRemoteServiceClient();
    if (provider instanceof SevenDigitalStore) {
      try {
        SevenDigitalLauncher.launchSearch(this.activity.getActivity(),
            (LyricPlayerLib) ((MainTabbedActivity) this.activity
                .getActivity()).getApplication(),
                this.activity.state.getSongInfo());
      } catch (Exception e) {
      }
    } else {
      if (this.activity.state.getSongInfo() != null) {
        ((MainTabbedActivity) this.activity.getActivity())
        .getStoreSyncManager().openInStore(this.activity.state.getSongInfo());
      }
    }
  }
}
