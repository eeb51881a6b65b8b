/*
 * Counts the tracks of every media-store playlist on a background thread and feeds each playlist
 * id and count pair to the owning adapter's songCounts. countSongs walks the playlist cursor,
 * pausing briefly before each playlist and stopping once cancelled or interrupted, and publishes
 * each result as progress. onProgressUpdate stores the pair and refreshes the list at most once
 * per 500 ms, and onPostExecute does a final refresh so the last counts appear.
 */
package com.pelvazo.lyricplayer.android.adapters;

import android.database.Cursor;
import android.provider.MediaStore.Audio.Playlists;

import com.pelvazo.common.media.MediaStoreQueries;
import com.pelvazo.common.task.AsyncTaskBase;

final class PlaylistSongCountTask extends AsyncTaskBase {
	  final PlaylistCursorAdapter adapter;
	  /**
	   * Time of the last list refresh; starting at 0 makes the first published count refresh at
	   * once.
	   */
	  private long lastNotifyTime;

	   PlaylistSongCountTask(PlaylistCursorAdapter playlistCursorAdapter) {
	      super();
	      adapter = playlistCursorAdapter;
	      lastNotifyTime = 0L;
	   }

	   @Override
	   protected final void onPostExecute(Object result) {
	      super.onPostExecute((Void)result);
	      if(!isCancelled()) {
	         adapter.notifyDataSetChanged();
	      }
	   }

	   @Override
	   public final Object doInBackground(Object[] params) {
	      return countSongs();
	   }

	   @Override
	   protected final void onProgressUpdate(Object[] values) {
	      Integer ai[] = (Integer[])values;
	      super.onProgressUpdate(ai);
	      if(!isCancelled()) {
	         adapter.songCounts.put(ai[0], ai[1]);
	         // Because counts arrive at least 30 ms apart, a 500 ms window holds at most about
	         // sixteen of them, so only the first in each window triggers a refresh and
	         // onPostExecute covers the rest.
	         if(System.currentTimeMillis() - lastNotifyTime > 500L) {
	            lastNotifyTime = System.currentTimeMillis();
	            adapter.notifyDataSetChanged();
	         }
	      } else {
	         return;
	      }
	   }

	   private Void countSongs() {
	      Cursor playlistCur = MediaStoreQueries.queryPlaylists(adapter.getContext(), null);
	      if(playlistCur != null) {
	         try {
	            do {
	               // Cancellation is checked before the pause too, so a cancelled task stops
	               // without sleeping.
	               if(!playlistCur.moveToNext() || isCancelled()) {
	                  break;
	               }
	               try {
	                  Thread.sleep(30L);
	               } catch(InterruptedException e) {
	                  // thread was interrupted. Stop the loop.
	                  break;
	               }
	               // Stop once cancelled during the pause.
	               if(isCancelled()) {
	                  break;
	               }
	               int playlistId = playlistCur.getInt(playlistCur.getColumnIndex(Playlists._ID));
	               Cursor songCur = null;
	               try {
	                  songCur = MediaStoreQueries.queryTracks(adapter.getContext(), -1, -1, playlistId, null);
	                  int songCount = 0;
	                  // A missing track cursor is still published, with a count of 0, so that row
	                  // leaves the "..." state.
	                  if(songCur != null) {
	                     songCount = songCur.getCount();
	                     publishProgress(new Integer[] {
	                        Integer.valueOf(playlistId), Integer.valueOf(songCount)
	                     });
	                  } else {
	                     publishProgress(new Integer[] {
	                        Integer.valueOf(playlistId), Integer.valueOf(songCount)
	                     });
	                  }
	               } finally {
	                  if(songCur != null) {
	                     songCur.close();
	                  }
	               }
	            } while(true);
	         } finally {
	            playlistCur.close();
	         }
	      }
	      return null;
	   }
}
