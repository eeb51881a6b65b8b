/*
 * Holds a motion event, which can be replaced, alongside the layout fixed at construction.
 */
package com.pelvazo.common.view;

import android.view.MotionEvent;

public final class GestureEvent
{
   final RelativeLayoutEx layout;
   public MotionEvent event;

   public GestureEvent(RelativeLayoutEx layout)
   {
      super();
      this.layout = layout;
   }
}
