package com.pelvazo.common.view;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

/**
 * Tracks a horizontal slide position between a minimum and a maximum, with
 * touch tracking and animated snapping.
 */
public final class SideSlider
{
   /** Coordinate space. */
   private final int minPosition;
   private final int maxPosition;
   /**
    * Kept within minPosition..maxPosition; minPosition is always 0.
    */
   int position;

   /** The last action. */
   private boolean scrollingToMax;
   /**
    * Position at touch down; drag distances are added to it.
    */
   int startPosition;

   /** Settings. */
   private int scrollDuration = 1000;
   private Context context;

   /** Animation. */
   Scroller scroller;

   /** Interaction. */
   private GestureDetector gestureDetector;
   private SliderListener listener;
   private boolean snapping;

   /** Threading. */
   Handler handler;

   /**
    * Constructor.
    * 
    * @param context
    *           the context
    * @param maxPosition
    *           the maximum position
    */
   public SideSlider(Context context, int maxPosition)
   {
      super();

      this.scrollDuration = 1000;
      this.context = context;
      this.minPosition = 0;
      this.maxPosition = maxPosition;
      this.position = minPosition;
      // The handler binds to the constructing thread's looper, so construct on a thread that has
      // one.
      this.handler = new SliderHandler(this);
   }

   /**
    * Sets a listener.
    * 
    * @param listener
    *           the event consumer
    */
   public final void setListener(SliderListener listener)
   {
      this.listener = listener;
   }

   /**
    * Enables snapping.
    */
   public final void enableSnapping()
   {
      this.snapping = true;
   }

   /**
    * Sets the position.
    * 
    * @param newPosition
    *           the position
    * @return true if the new position was different than the old
    */
   public final boolean setPosition(int newPosition)
   {
      // clip
      if (newPosition < minPosition)
      {
         newPosition = minPosition;
      }
      else if (newPosition > maxPosition)
      {
         newPosition = maxPosition;
      }

      // not changed
      boolean changed;
      // Clamped first: with max 300, -20 becomes 0 and 350 becomes 300. The listener is notified
      // only on a real change.
      if (newPosition != position)
      {
         position = newPosition;
         changed = true;
         notifyPosition();
      }
      else
      {
         changed = false;
      }

      return changed;
   }

   /** Starts tracking touches. */
   public final void startTracking()
   {
      // stop any scrolling or gesturing
      stopScroll();

      // create a new gesture detector
      SliderGestureListener listener =
            new SliderGestureListener(this, context);
      // A fresh detector per touch sequence; while it is set, snapping is ignored.
      gestureDetector = new GestureDetector(context, listener);

      // remember the position
      startPosition = position;
   }

   /**
    * Handles screen touches.
    * 
    * @param ev
    *           the event
    */
   public final void handleTouch(MotionEvent ev)
   {
      // sanity check
      if (gestureDetector != null)
      {
         // Events are ignored unless startTracking was called.
         gestureDetector.onTouchEvent(ev);

         // ended?
         int action = ev.getActionMasked();
         if (action == MotionEvent.ACTION_UP
               || action == MotionEvent.ACTION_CANCEL)
         {
            // Tracking ends on up or cancel; clearing it first lets the snap calls below run.
            gestureDetector = null;

            // snap the view
            if (snapping)
            {
            // are we between the ends
               if (position != minPosition && position != maxPosition)
               {
                  // skip if a fling already requested a snap
                  if (!handler.hasMessages(2) && !handler.hasMessages(3))
                  {
                  // closer to left or right window?
                     int leftDiff = Math.abs(maxPosition - position);
                     // Snaps to the nearer end: with max 100, position 70 is 30 from max, under
                     // half the range 50, so it goes to max.
                     int rightDiff = Math.abs(maxPosition - minPosition) / 2;
                     if (leftDiff < rightDiff)
                     {
                        snapToMax();
                     }
                     else
                     {
                        snapToMin();
                     }
                  }
               }
            }

            // call the listener
            if (listener != null)
            {
               listener.onTouchReleased();
            }
         }
      }
   }

   /**
    * Ignored while tracking. A scroller already heading to min keeps running; one heading to max
    * is replaced. At min, any scroll stops.
    */
   public final void snapToMin()
   {
      if (gestureDetector == null)
      {
         if (position != minPosition)
         {
         // stop an existing scroller heading the other way
            if (scroller != null && scrollingToMax)
            {
               stopScroll();
            }

            // run the new scroll
            if (scroller == null)
            {
               startScroll(false);
            }
         }

         // snap has no effect
         else
         {
            stopScroll();
         }
      }
   }

   /**
    * Mirror of snapToMin toward maxPosition.
    */
   public final void snapToMax()
   {
      if (gestureDetector == null)
      {
         if (position != maxPosition)
         {
         // stop an existing scroller heading the other way
            if (scroller != null && !scrollingToMax)
            {
               stopScroll();
            }

            // run the new scroll
            if (scroller == null)
            {
               startScroll(true);
            }
         }

         // snap has no effect
         else
         {
            stopScroll();
         }
      }
   }

   /**
    * Whether a scroll animation is running.
    * 
    * @return true if a scroller is active
    */
   public final boolean isScrolling()
   {
      return scroller != null;
   }

   public final void cancelGesture()
   {
      gestureDetector = null;
      stopScroll();
   }

   /**
    * Starts a new scroller.
    * 
    * @param forward
    *           direction of the pane
    */
   private void startScroll(boolean forward)
   {
      // Duration scales with the distance left: max 200, forward from 50 covers 150 in 750 ms.
      // maxPos is nonzero here, since a snap requires the position to be away from its target end.
      scroller = new Scroller(context);
      scrollingToMax = forward;
      int maxPos = maxPosition - minPosition;

      if (forward)
      {
      // duration proportional to the remaining distance
         int range = maxPos - position;
         int duration = scrollDuration * range / maxPos;

         scroller.startScroll(position, 0, range, 0, duration);
         new StringBuilder("Slider::startScroller to max ").append(position)
               .append(" ").append(maxPos).append(" ").append(duration);
      }
      else
      {
      // duration proportional to the remaining distance
         int range = position;
         int duration = scrollDuration * range / maxPos;

         scroller.startScroll(position, 0, -position, 0, duration);
         new StringBuilder("SideNavigatorSlider::startScroller to min ")
               .append(position).append(" ").append(maxPos).append(" ")
               .append(duration);
      }

      // go
      handler.sendEmptyMessage(1);
   }

   /** Reports the new position to a listener. */
   final void notifyPosition()
   {
      if (listener != null)
      {
         // minPosition is checked first, so it wins if both ends are equal.
         if (position == minPosition)
         {
            listener.onReachedMin(position);
         }
         else if (position == maxPosition)
         {
            listener.onReachedMax(position);
         }
         else
         {
            listener.onPositionChanged(position);
         }
      }
   }

   /**
    * Stops any active scrollers.
    */
   private void stopScroll()
   {
      // stop the current scroller
      if (scroller != null)
      {
         // Removing message 1 stops the animation loop; queued fling messages 2 and 3 stay.
         scroller = null;
      }

      // clear scheduler
      handler.removeMessages(1);
   }
}
