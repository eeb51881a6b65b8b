/*
 * Opens the TonesHub song page for the selected song under the library-menu campaign, then records
 * a "Get Ringtone" analytics event for the current screen.
 */
package com.pelvazo.lyricplayer.android.library;

import com.pelvazo.common.model.Song;
import com.pelvazo.partner.toneshub.TonesHubHelper;
import com.pelvazo.partner.toneshub.TonesHubHelper.TonesHubCampaign;

/** listener that opens the ringtone page for the loaded song */
final class RingtoneSongListener implements SongSelectionListener
{
   RingtoneSongListener(ContextListActivity activity)
   {      this.activity = activity;     }

   @Override
   public void onSongSelected(Song song)
   {
      // Runs before the analytics call, so the event is tracked only if opening the page returns
      // normally.
      TonesHubHelper.openSongPage( this.activity.getActivity(),
            TonesHubCampaign.LIBRARY_MENU, song);

      // Track Activity
      this.activity.getAnalytics().trackEvent(
            this.activity.getScreenName(), "Get Ringtone", null, 0L);
   }

   /** outter action */
   final ContextListActivity activity;
}
