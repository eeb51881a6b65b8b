package com.pelvazo.lyricplayer.android.library;

import android.content.Context;

import com.pelvazo.common.AsyncResult;
import com.pelvazo.common.model.Song;

/**
 * Async-task to query and load song from track ID
 */
final class SongLoader extends com.pelvazo.common.task.AsyncTaskBase
{
   /** constructor */
   public SongLoader(Context context, SongSelectionListener selectionListener,  int songId)
   {
      this.context = context;
      this.listener = selectionListener;
      this.songId = songId;
   }

   @Override
   protected AsyncResult<Song> doInBackground(Object... params)
   {      return loadSong();      }

   /**
    * Loads the song for the track ID; null if the song is incomplete
    */
   private AsyncResult<Song> loadSong()
   {
      // Any exception from building the song is wrapped in the result instead of being thrown.
      try
      {
         Song song = new Song(this.context, this.songId);
         // An incomplete song is reported as null rather than as an error, so listeners must
         // handle null.
         if (song.isIncomplete()) song = null;
         return new AsyncResult<Song>(song);
      }
      catch (Exception e) {   return new AsyncResult<Song>(e);   }
   }

   @SuppressWarnings("unchecked")
   @Override
   protected void onPostExecute(Object result0)
   {
      AsyncResult<Song> result = (AsyncResult<Song>)result0;
      // Nothing is delivered when isCancelled() is true or no listener was given.
      if(isCancelled() || (this.listener == null)) {   return;  }

      this.listener.onSongSelected(result.result);
   }

   private Context context;

   private SongSelectionListener listener;

   private int songId;
}
