/*
 * Offered a motion event and a disallowIntercept flag, returning a boolean.
 */
package com.pelvazo.common.view;

import android.view.MotionEvent;

public interface TouchInterceptor
{
   public boolean onInterceptTouch(MotionEvent ev, boolean disallowIntercept);
}
