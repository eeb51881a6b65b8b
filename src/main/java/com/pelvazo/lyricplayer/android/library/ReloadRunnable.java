package com.pelvazo.lyricplayer.android.library;

/** Runnable that deletes the selected items */
final class ReloadRunnable implements Runnable
{
   ReloadRunnable(ContextListActivity contextListActivity)
   {      this.activity = contextListActivity;  }

   /**
    * Only delegates; the actual deletion happens in the activity's deleteSelected.
    */
   @Override
   public final void run()
   {      activity.deleteSelected();  }

   /** outer action */
   final ContextListActivity activity;
}
