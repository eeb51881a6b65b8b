package com.pelvazo.lyricplayer.android.library;

import android.database.Cursor;

import com.pelvazo.common.AsyncResult;
import com.pelvazo.common.media.MediaStoreQueries;
import com.pelvazo.common.model.Song;

/**
 * Async-task to query album info
 *
 */
final class AlbumInfoTask extends ExportAlbumArtTask<Song>
{
   public AlbumInfoTask(DialogExportAndAttachAlbumArt dialog)
   {
      super(dialog);
      // The album ID is copied now so background work never reads the dialog, which may be
      // detached later.
      this.albumId = this.dialog.albumId;
   }

   @Override
   protected AsyncResult<Song> doInBackground(Void... params)
   { return loadAlbumInfo();      }

   /**
    * Loads artist and album name for the album ID
    */
   private AsyncResult<Song> loadAlbumInfo()
   {
      Cursor albumsCursor = null;
      Song result = null;
      try
      {
         // Zero or negative IDs are not queried; the result is then a null Song, not an error.
         if (this.albumId <= 0)
         {
            new StringBuilder("DialogExportAndAttachAlbumArt::TaskGetAlbumInfo::doInBackground: invalid album ID=").append(this.albumId);
         }
         else
         {
            albumsCursor = MediaStoreQueries.queryAlbumById(context, this.albumId);
            // A null or empty cursor also yields a null Song.
            if (albumsCursor != null && albumsCursor.moveToFirst())
            {
               // Only albumId, artist and album are filled in.
               result = new Song();
               result.albumId = this.albumId;
               // getColumnIndexOrThrow raises if a column is absent; the catch turns that into an
               // error result.
               result.artist = albumsCursor.getString(albumsCursor.getColumnIndexOrThrow("artist"));
               result.album = albumsCursor.getString(albumsCursor.getColumnIndexOrThrow("album"));
            }
            else new StringBuilder("DialogExportAndAttachAlbumArt::TaskGetAlbumInfo::doInBackground: not found album ID=").append(this.albumId);
         }
      }
      catch (Throwable e) { return new AsyncResult<Song>(e); }

      finally
      {
         // Runs on every path, including the error return, so the cursor is always closed.
         if (albumsCursor != null)
         {   albumsCursor.close();  albumsCursor = null;   }

      }
      return new AsyncResult<Song>( result);
   }

   /** All Returns on background thread flow back through this method to post results on UI thread */
   @SuppressWarnings("unchecked")
   @Override
   protected void onPostExecute(AsyncResult<Song> obj)
   {
      AsyncResult<Song> result = obj;
      // if task stopped or user navigates, abort now
      if (isCancelled() || (this.dialog == null)) return;

      // Delivered only while attached and isCancelled() is false; a null Song reaches the dialog too.
      this.dialog.onAlbumInfo(result.result);
   }

   /** Album to look up */
   private int albumId;
}
