/*
 * Drives SideSlider animation on the handler's thread. Message 1 advances the scroller one step,
 * copies its x into the position and reposts itself until the scroller finishes. Messages 2 and 3
 * run snapToMax and snapToMin.
 */
package com.pelvazo.common.view;

import android.os.Handler;
import android.os.Message;

final class SliderHandler extends Handler
{
   final SideSlider slider;

   SliderHandler(SideSlider slider)
   {
      super();
      this.slider = slider;
   }

   @Override
   public final void handleMessage(Message msg)
   {
      switch (msg.what)
      {
         case 1:
         // advance the scroller
            if (slider.scroller != null)
            {
            // calculate the new position
               if (slider.scroller.computeScrollOffset())
               {
                  slider.position = slider.scroller.getCurrX();
                  slider.handler.sendEmptyMessage(1);
               }
               else
               {
                  // Dropping the finished scroller ends the loop, and isScrolling then reports
                  // false.
                  slider.scroller = null;
               }

               // notify the listener
               slider.notifyPosition();
            }
            break;

         case 2:
            slider.snapToMax();
            break;

         case 3:
            slider.snapToMin();
            break;

         default:
            break;
      }
   }
}
