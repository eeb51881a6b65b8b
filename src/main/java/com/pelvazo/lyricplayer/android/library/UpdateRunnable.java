package com.pelvazo.lyricplayer.android.library;

/** Runnable that reloads the list data */
final class UpdateRunnable implements Runnable
{
   UpdateRunnable(ContextListActivity contextListActivity)
   {      this.activity = contextListActivity;   }

   /**
    * Only delegates to the activity's reloadData; this class holds no state of its own.
    */
   @Override
   public final void run()
   {      this.activity.reloadData();       }

   /** outer action */
   final ContextListActivity activity;
}
