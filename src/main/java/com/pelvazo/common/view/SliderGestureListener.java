/*
 * Links gestures to a SideSlider. A drag sets the position to the value saved at tracking start
 * plus the drag distance. A fling posts a snap message instead of snapping directly.
 */
package com.pelvazo.common.view;

import android.content.Context;

final class SliderGestureListener extends SliderGestureBase
{
   final SideSlider slider;

   SliderGestureListener(SideSlider slider, Context context)
   {
      super(context);
      this.slider = slider;
   }

   @Override
   public final boolean onScrollBy(int distance)
   {
      return slider.setPosition(slider.startPosition + distance);
   }

   @Override
   public final void onFlingBackward()
   {
      // Message 3 makes the handler call snapToMin.
      slider.handler.sendEmptyMessage(3);
   }

   @Override
   public final void onFlingForward()
   {
      // Message 2 makes the handler call snapToMax.
      slider.handler.sendEmptyMessage(2);
   }
}
