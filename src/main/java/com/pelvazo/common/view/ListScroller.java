package com.pelvazo.common.view;

import android.os.Handler;
import android.widget.ListView;

import java.lang.ref.WeakReference;

/**
 * Utility class for scrolling ListView to a particular position. Allows a view
 * to attempt to scroll to an item beyond a single surface and use
 * {@link Handler} messages to keep attempting scrolling.
 */
public final class ListScroller
{
   private int mode = 1;
   /**
    * Held weakly so the scroller never keeps a list alive.
    */
   private WeakReference<ListView> listRef = null;

   /** Scrolls the attached {@link ListView} if necessary. */
   ScrollToPositionTask pendingScroll = null;

   final Handler handler = new Handler();

   /** Attaches a {@link ListView}. */
   public final void setListView(ListView list)
   {
      // Reattaching the same list keeps a pending scroll; a different list or null cancels it.
      if (getListView() != list)
      {
         // cancel any pending requests
         cancelScroll();

         // attach the new list
         listRef = list != null ? new WeakReference<ListView>(list) : null;
      }
   }

   /**
    * Sets the alignment mode used by later scroll requests.
    * 
    * @param mode
    *           the mode
    */
   public final void setMode(int mode)
   {
      // Read only when a scroll is requested; the task accepts 0 and 1, other values throw in run.
      if (this.mode != mode)
      {
         this.mode = mode;
      }
   }

   /**
    * Scrolls the attached list if necessary.
    * 
    * @param position
    *           the position to scroll to
    * @param duration
    *           the time in millis to reach the position
    */
   public final void scrollToPosition(int position, int duration)
   {
      ListView list = getListView();
      if (list != null)
      {
         // Clamped to 0..getCount(); 50 with 20 items becomes 20. An identical pending request is
         // left running so repeated calls don't restart its timing.
         int clipPosition = Math.max(0, Math.min(position, list.getCount()));

         // only process if there is no such job or it is different than last
         if (pendingScroll == null
               || !pendingScroll.matches(mode, clipPosition, duration))
         {
            // cancel any pending requests (if any)
            cancelScroll();

            // A replacement starts with a fresh start time and zero attempts.
            pendingScroll = new ScrollToPositionTask(this, mode, clipPosition,
                  duration);
            handler.post(pendingScroll);
         }
      }
   }

   public final void cancelScroll()
   {
      if (pendingScroll != null)
      {
         handler.removeCallbacks(pendingScroll);
         pendingScroll = null;
      }
   }

   final ListView getListView()
   {
      return listRef != null ? listRef.get() : null;
   }
}
