/*
 * Turns horizontal drags and flings into slider calls. onScroll passes onScrollBy the total x
 * distance from the down event to the current event, not the per-step delta. onFling calls
 * onFlingForward for positive x velocity and onFlingBackward for negative, only when the speed
 * exceeds the platform's minimum fling velocity.
 */
package com.pelvazo.common.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

abstract class SliderGestureBase extends GestureDetector.SimpleOnGestureListener
{
   private int minFlingVelocity;

   public SliderGestureBase(Context context)
   {
      super();
      this.minFlingVelocity =
            ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
   }

   @Override
   public boolean onScroll(MotionEvent e1, MotionEvent e2,
         float distanceX, float distanceY)
   {
      boolean processed;
      // With no down event there is no origin, so the scroll is reported as unhandled.
      if (e1 != null)
      {
         int distance = (int) (e2.getX() - e1.getX());
         processed = onScrollBy(distance);
      }
      else
      {
         processed = false;
      }
      return processed;
   }

   public abstract boolean onScrollBy(int distance);

   @Override
   public boolean onFling(MotionEvent e1, MotionEvent e2,
         float velocityX, float velocityY)
   {
      if (Math.abs(velocityX) > minFlingVelocity)
      {
         if (velocityX > 0)
         {
            onFlingForward();
         }
         else
         {
            onFlingBackward();
         }
      }
      // Always false, whether or not a direction callback ran.
      return false;
   }

   @Override
   public boolean onDown(MotionEvent e)
   {
      // Claiming the down event makes the detector deliver the rest of the gesture.
      return true;
   }

   public abstract void onFlingForward();

   public abstract void onFlingBackward();
}
