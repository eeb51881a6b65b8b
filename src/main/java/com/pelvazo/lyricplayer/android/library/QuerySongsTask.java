/*
 * Background query that collects only the ID and file path of songs for
 * DialogRemoveSongsFromStorage: one song when the dialog's item ID is positive, otherwise every
 * track for its source type and sort order. The constructor copies these filters from the dialog.
 * doInBackground runs the query and builds the list, and onPostExecute hands the list to the
 * dialog unless the task was cancelled or detached. Failures come back as an AsyncResult holding
 * the exception.
 */
package com.pelvazo.lyricplayer.android.library;

import android.database.Cursor;
import android.provider.MediaStore;

import com.pelvazo.common.AsyncResult;
import com.pelvazo.common.media.MediaStoreQueries;

import java.util.ArrayList;

/**
 * Async-task to query songs
 *
 */
final class QuerySongsTask extends RemoveSongsDialogTask<ArrayList<DialogRemoveSongsFromStorage.Item>>
{
   public QuerySongsTask(DialogRemoveSongsFromStorage dialog)
   {
      super(dialog);
      this.sortOrder = this.dialog.sortOrder;
      this.sourceType = this.dialog.sourceType;
      this.itemId = this.dialog.itemId;
   }

   @Override
   protected AsyncResult<ArrayList<DialogRemoveSongsFromStorage.Item>> doInBackground(Void... params)
   { return querySongs(); }

   /**
    * Queries the songs matching input filter from MediaStore but only retrieve
    * the ID and filename:
    */
   private AsyncResult<ArrayList<DialogRemoveSongsFromStorage.Item>> querySongs()
   {
      ArrayList<DialogRemoveSongsFromStorage.Item> resultSongs = new ArrayList<DialogRemoveSongsFromStorage.Item>();

      Cursor res = null;
      try
      {
         // case detail-filter
         if (this.itemId > 0)
         {
            res = MediaStoreQueries.querySongById(context, this.itemId);
         }
         // otherwise all tracks
         else
         {
            res = MediaStoreQueries.queryTracks(this.context,
                  this.sourceType,
                  this.sortOrder,
                  0,
                  null);
         }

         // A null cursor produces an empty list, not an error result.
         if (res != null)
         {
            // Pre-sizes the list to the row count, so 40 rows are added without the list
            // regrowing.
            resultSongs.ensureCapacity(res.getCount());
            int idColumn = res.getColumnIndex(MediaStore.Audio.Media._ID);

            // Stays -1 if the ID column is absent, which skips the loop so an empty list comes
            // back instead of an exception.
            int dataColumn = -1;
            if (idColumn >= 0)
            {
               dataColumn = res.getColumnIndex(MediaStore.Audio.Media.DATA);
            }

            if (dataColumn >= 0)
            {
               for (boolean hasMore = res.moveToFirst(); hasMore; hasMore = res
                     .moveToNext())
               {
                  DialogRemoveSongsFromStorage.Item candidate = new DialogRemoveSongsFromStorage.Item();
                  candidate.id = res.getInt(idColumn);
                  candidate.path = res.getString(dataColumn);
                  resultSongs.add(candidate);
               }
            }
         }
      }
      catch (Exception e)
      {
         // The finally block below still closes the cursor before this error result is returned.
         return new AsyncResult<ArrayList<DialogRemoveSongsFromStorage.Item>>(e);
      }
      finally
      {
         if (res != null)
         {
            res.close();
            res = null;
         }
      }
      return new AsyncResult<ArrayList<DialogRemoveSongsFromStorage.Item>>(
            resultSongs);
   }

   /**
    * All Returns on background thread flow back through this method to post results
    * on UI thread
    */
   @SuppressWarnings("unchecked")
   @Override
   protected void onPostExecute(AsyncResult<ArrayList<DialogRemoveSongsFromStorage.Item>> obj)
   {
      AsyncResult<ArrayList<DialogRemoveSongsFromStorage.Item>> result = obj;
      // if task stopped or user navigates, abort now
      if (isCancelled() || (this.dialog == null))
         return;
      this.dialog.onSongsLoaded(result.result);
   }

   private int sortOrder;
   private int sourceType;
   private int itemId;
}
