package com.pelvazo.lyricplayer.android.library;

import com.pelvazo.common.events.MediaScannerReceiver;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;

/** Callback notified of media scanner events (per instance of an activity) */
final class CursorLoaderListener extends MediaScannerReceiver
{
   CursorLoaderListener(ContextListActivityCursorLoader a_activity)
   {      loader = a_activity;      }

   @Override
   public void onMediaScanFinished()
   {
      // Turn off moving "spinner bubble" top right of UI:
      ((MainTabbedActivity) this.loader.getActivity())
            .getActionBarHelper().setRefreshing(false);
      // Reload after the scan so newly scanned media appear in the list.
      this.loader.reloadData();
   }

   /** Turn on moving "spinner bubble" top-right of ActionBar UI */
   @Override
   public void onMediaScanStarted()
   {
      // The spinner stays on until onMediaScanFinished turns it off.
      ((MainTabbedActivity) loader.getActivity()).getActionBarHelper().setRefreshing(true);
   }

   final ContextListActivityCursorLoader loader;
}
