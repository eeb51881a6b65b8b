/*
 * Fades the fast-scroll thumb out over 200 ms. The first run starts the fade and invalidates the
 * view. Each later run redraws the thumb while alpha is above zero, then clears fading and hides
 * the overlay.
 */
package com.pelvazo.common.view;

import android.os.SystemClock;

public final class FastScrollFader implements Runnable
{
   boolean fading; 
   
   long startTime;
   long duration;
   final FastScrollView view;
   
   public FastScrollFader(FastScrollView view)
   {
      this.view = view;
   }
   
   final int getAlpha() 
   { 
      if (!fading)
      {
         return 200;
      }
      
      long now = SystemClock.uptimeMillis();
      if (now > startTime + duration) 
      {
         return 0;
      }
      
      // Linear fall from 200 to 0; at 100 ms into a 200 ms fade this gives 200 - 100*200/200 =
      // 100.
      return (int)(200L - (now - startTime) * 200L / duration);
   }   
   
   @Override
   public final void run()
   {
      if (!fading) 
      {
          duration = 200L;
          startTime = SystemClock.uptimeMillis();
          fading = true;
          view.invalidate();
      }
      
      if (getAlpha() > 0)
      {
         view.invalidateThumb();
      }
      else
      {
          fading = false;
          view.hideOverlay();
      }
   }
}
