/*
 * Sets up the ranked play-count list for artists. It gives the base class the ARTIST request type,
 * a NoMenuListAdapter over the loaded items, the top-artists title and empty message, and the
 * ARTIST_VARIETY analytics screen.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.widget.ListAdapter;

import com.pelvazo.common.twapi.task.GetUserPlayCountTask;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.views.listitems.model.StandardListItemInfo;

import java.util.ArrayList;

/**
 * Shows the user's top artists
 */
public class TopArtistsActivity extends RankedPlaycountsActivityAbs  {
   @Override
   protected final GetUserPlayCountTask.RequestType getRequestType() {
      return GetUserPlayCountTask.RequestType.ARTIST;
   }
   
   @Override
   public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
      return PelvaZoAnalytics.TwAnalyticScreen.ARTIST_VARIETY;
   }
   
   @Override
   protected final ListAdapter createAdapter(ArrayList<? extends StandardListItemInfo> songList) {
      // The adapter wraps exactly the item list the base class passes in.
      return new NoMenuListAdapter(getActivity(), songList);
   }
   
   @Override
   protected final String getEmptyMessage() {
      return getString(R.string.message_empty_top_artists);
   }
   
   @Override
   public final String getTitle(boolean full_title) {
      // The title is the same whether full_title is true or false.
      return getString(R.string.top_artists);
   }
}
