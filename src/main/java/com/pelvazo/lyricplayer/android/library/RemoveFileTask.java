package com.pelvazo.lyricplayer.android.library;

import android.text.TextUtils;

import com.pelvazo.common.AsyncResult;

import java.io.File;

/**
 * Async-task to delete a single file (path passed in constructor) from storage
 *
 */
final class RemoveFileTask extends RemoveSongsDialogTask<Boolean>
{
   public RemoveFileTask(DialogRemoveSongsFromStorage dialog, String path)
   {
      super(dialog);
      this.path = path;
   }

   @Override
   protected AsyncResult<Boolean> doInBackground(Void... params)
   { return removeFile();      }

   /**
    *  Deletes the file; false if the path is not a file or could not
    *  be deleted
    *
    */
   private AsyncResult<Boolean> removeFile()
   {
      // Starts true, so an empty path or a file that is already gone counts as success.
      boolean result = true;
      try
      {
         if (!TextUtils.isEmpty(this.path))
         {
            File f = new File(this.path);
            if (f.exists())
            {
               // A directory or other non-file is refused and never deleted.
               if(!f.isFile())
               {
                  new StringBuilder("DialogRemoveSongsFromStorage::TaskRemoveFile::doInBackground: not a file[")
                     .append(this.path).append("]");
                  result = false;
               }
               else if ( !f.delete())
               {
                  new StringBuilder("DialogRemoveSongsFromStorage::TaskRemoveFile::doInBackground: delete failed[")
                  .append(this.path).append("]");
                  // Failure is reported as false rather than as an error.
                  result = false;
               }
            }
         }
      }
      catch (Exception e){   return new AsyncResult<Boolean>(e);   }

      return new AsyncResult<Boolean>(result);
   }

   /** All Returns on background thread flow back through this method to post results on UI thread */
   @SuppressWarnings("unchecked")
   @Override
   protected void onPostExecute(AsyncResult<Boolean> obj)
   {
      AsyncResult<Boolean> result = obj;
      // if task stopped or user navigates, abort now
      if (isCancelled() || (this.dialog == null)) return;

      // A null result is passed on as false; the path goes back so the dialog knows which file the
      // result belongs to.
      this.dialog.onFileRemoved(this.path,
            (result.result == null) ? false : result.result);
   }

   private String path;
}
