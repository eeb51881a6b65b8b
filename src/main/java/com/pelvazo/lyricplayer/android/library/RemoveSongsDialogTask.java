package com.pelvazo.lyricplayer.android.library;

import android.content.Context;

import com.pelvazo.common.AsyncResult;

/**
 * Base class to perform async tasks; keep a reference to the owner
 * DialogRemoveSongsFromStorage
 *
 */
abstract class RemoveSongsDialogTask<Result> extends
      com.pelvazo.common.task.AsyncTaskBase<Void, Void, AsyncResult<Result>>
{
   public RemoveSongsDialogTask(DialogRemoveSongsFromStorage dialog)
   {
      this.dialog = dialog;
      // The context is copied at construction, so it stays usable after detach clears the dialog.
      this.context = this.dialog.getActivity();
   }

   /** Detach from the owner dialog */
   public final void detach()
   {
      // After detach, subclasses drop their results because they check for a null dialog.
      this.dialog = null;
   }

   /** owner dialog; null once detached */
   protected DialogRemoveSongsFromStorage dialog;

   /** context taken from the owner dialog */
   protected Context context;
}
