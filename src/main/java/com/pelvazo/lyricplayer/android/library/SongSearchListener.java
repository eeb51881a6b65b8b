/*
 * Pushes a community search-results page onto the activity's pager, searching by the selected
 * song's artist and title.
 */
package com.pelvazo.lyricplayer.android.library;

import com.pelvazo.common.model.Song;
import com.pelvazo.lyricplayer.android.community.SongSearchResultsActivity;

/** listener that opens the community search results for the loaded song */
final class SongSearchListener implements SongSelectionListener
{
   SongSearchListener(ContextListActivity activity)
   {      this.activity = activity;     }

   @Override
   public void onSongSelected(Song song)
   {
      // A null song, such as SongLoader delivers for an incomplete song, opens nothing.
      if(song != null)
      {
         final SongSearchResultsActivity resultsActivity =
            new SongSearchResultsActivity();

         resultsActivity.setSearchRequest(song.artist, song.title);
         this.activity.getPager().push(resultsActivity);
      }
   }

   /** outter action */
   final ContextListActivity activity;
}
