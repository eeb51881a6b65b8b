package com.pelvazo.common.view;

import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;

/** A task that asynchronously attempts to scroll. */
final class ScrollToPositionTask implements Runnable
{
   /**
    * Each run moves the list one step and reposts owner.pendingScroll, so removing that field's
    * callbacks stops the loop.
    */
   final ListScroller owner;

   private final long startTime;
   private final int duration;
   private int attempts;
   private final int position;
   private final int type;

   public ScrollToPositionTask(ListScroller owner, int type, int position,
         int duration)
   {
      this.owner = owner;

      // Timing starts at construction, so the 1 ms first delay counts against duration.
      this.startTime = SystemClock.elapsedRealtime();
      this.attempts = 0;
      this.type = type;
      this.position = position;
      this.duration = duration;
   }

   public final boolean matches(int type, int position, int duration)
   {
      return this.type == type && this.position == position
            && this.duration == duration;
   }

   @Override
   public final void run()
   {
      boolean reschedule = false;

      // always delay the first attempt 1 ms
      if (attempts == 0)
      {
         ++attempts;
         owner.handler.postDelayed(owner.pendingScroll, 1);
      }
      else
      {
         ListView list = owner.getListView();

         // required attached list
         if (list != null)
         {
            // calculate the number of remaining millis
            long remainingMillis =
                  startTime + duration - SystemClock.elapsedRealtime();
            // Floored at 1 ms.
            long elapsedMillis = SystemClock.elapsedRealtime() - startTime;
            if (elapsedMillis == 0)
            {
               elapsedMillis = 1;
            }

            // calculate which y position we want in the view
            int spacer = 0;

            // spacer is the target top edge: the fading edge length in mode 0, half the padded
            // content height in mode 1.
            switch (type)
            {
               case 0:
               {
                  // don't count the padding
                  spacer = list.isVerticalFadingEdgeEnabled() ? list
                        .getVerticalFadingEdgeLength() : 0;
               }
                  break;

               case 1:
               {
                  // the center of the list's content area
                  spacer = (list.getHeight() - list.getPaddingTop() - list
                        .getPaddingBottom()) / 2;
               }
                  break;

               default:
                  throw new AssertionError();
            }

            // is the position in the visible range
            final int first = list.getFirstVisiblePosition();
            final int last = list.getLastVisiblePosition();
            if (position >= first && position <= last)
            {
               // get the child view
               View posView = list.getChildAt(position - first);
               if (posView != null)
               {
                  // get the child view position in the y domain
                  int posFirst = posView.getTop();
                  // posLast holds the child's height.
                  int posLast = posView.getHeight();

                  // align with the spacer above
                  int alignedFirst = spacer;

                  // align with the spacer above or center
                  switch (type)
                  {
                     case 0:
                        // nothing
                        break;

                     case 1:
                        // Centers the child: spacer 200 with a 60 px child gives a target top of
                        // 170.
                        alignedFirst -= posLast / 2;
                        break;

                     default:
                        throw new AssertionError();
                  }

                  // prepare for smooth scrolling
                  if (remainingMillis > 0)
                  {
                     // nothing to scroll?
                     if (posFirst == alignedFirst)
                     {
                        // done
                     }
                     else
                     {
                        // schedule another attempt
                        reschedule = true;
                        // Remaining time over the average time per attempt so far; 300 ms left
                        // after 100 ms across 2 attempts gives 6 steps.
                        int steps =
                              (int) (remainingMillis / (elapsedMillis / attempts));

                        // how much do we have to scroll?
                        int diffFirst = alignedFirst - posFirst;

                        // what percentage of the difference is this step
                        // round up positives
                        int jump;
                        if (diffFirst > 0)
                        {
                           jump = 1;
                        }
                        else
                        {
                           jump = -1;
                        }

                        // Moves at least 1 px toward the target, or diff/steps when larger; a diff
                        // of 120 over 6 steps moves 20.
                        if (Math.abs(diffFirst) > steps)
                        {
                           if (steps != 0)
                           {
                              jump = diffFirst / steps;
                           }
                        }

                        // Keeps the same item and shifts its top by jump.
                        list.setSelectionFromTop(position, posFirst + jump);
                     }
                  }

                  // no time to smooth scroll
                  // snap
                  else
                  {
                     // Out of time: places the item at the target directly.
                     list.setSelectionFromTop(position, alignedFirst);
                  }
               }
            }

            // the position is outside the visible area
            else if (position >= 0 && position < list.getCount())
            {
               // schedule another attempt to scroll until the position is
               // visible
               reschedule = true;

               // Off screen: moves the first visible position toward the target by at least one
               // item per attempt, retrying until it shows.
               if (remainingMillis > 0)
               {
                  int steps =
                        (int) (remainingMillis / (elapsedMillis / attempts));

                  // always set at least one step per attempt
                  int jump;
                  if (position - first > 0)
                  {
                     jump = 1;
                  }
                  else
                  {
                     jump = -1;
                  }

                  // override the jump if we have more
                  // positions to pass than number
                  // of steps we can do
                  int diffFirst = position - first;
                  if (Math.abs(diffFirst) > steps)
                  {
                     if (steps != 0)
                     {
                        jump = diffFirst / steps;
                     }
                  }

                  // Whole-item steps, top aligned; pixel alignment happens once the target is
                  // visible.
                  list.setSelectionFromTop(first + jump, 0);
               }
               else
               {
                  // out of time: set the position at whatever spot we have
                  // agreed on
                  list.setSelectionFromTop(position, spacer);
               }
            }

            // if the position is < 0 or >= list.count
            // don't try to scroll at all
            else
            {
               // nothing we can do
            }

            // keep trying or finish
            if (!reschedule)
            {
               // Stops when aligned, when the target lies outside 0..count-1, or when its child
               // view is missing; clearing lets an identical request start again.
               owner.pendingScroll = null;
            }
            else
            {
               ++attempts;
               // Later attempts run 50 ms apart.
               owner.handler.postDelayed(owner.pendingScroll, 50);
            }
         }
      }
   }
}
