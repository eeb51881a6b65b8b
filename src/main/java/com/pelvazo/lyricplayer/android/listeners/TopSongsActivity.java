/*
 * Sets up the ranked play-count list for songs, with the SONG request type and its own title,
 * empty message and analytics screen. A tap on a data row opens that row's Song through
 * ListenersTool.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.view.View;
import android.widget.ListView;

import com.pelvazo.common.model.Song;
import com.pelvazo.common.twapi.task.GetUserPlayCountTask;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.views.listitems.model.StandardListItemInfo;

public class TopSongsActivity extends RankedPlaycountsActivityAbs {
   
   @Override
   protected final GetUserPlayCountTask.RequestType getRequestType() {
      return GetUserPlayCountTask.RequestType.SONG;
   }
   
   @Override
   protected final String getEmptyMessage() {
      return getString(R.string.message_empty_top_songs);
   }
   
   @Override
   public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
      return PelvaZoAnalytics.TwAnalyticScreen.TOP_SONGS;
   }
   
   @Override
   public final void onListItemClick(ListView l, View v, int position, long id) {
      
      // Positions below the adapter's count are treated as data rows; any other position, such as
      // one past the last item, goes to the base class.
      if(position < getListAdapter().getCount()) {
         StandardListItemInfo item = (StandardListItemInfo)getListAdapter().getItem(position);
         // The Song is read from the item's "song" extra and handed to ListenersTool together with
         // the MainTabbedActivity host.
         Song song = (Song)item.getExtras().get("song");
         
         ListenersTool.showSong((MainTabbedActivity)getActivity(), song);
         
      } else { 
         super.onListItemClick(l, v, position, id);
      }
   }
   
   @Override
   public final String getTitle(boolean full_title) {
      // The title is the same whether full_title is true or false.
      return getString(R.string.top_songs);
   }
}
