/*
 * Receives a motion event and a disallowIntercept flag, returning a boolean.
 */
package com.pelvazo.common.view;

import android.view.MotionEvent;

public interface TouchHandler
{
   public boolean onHandleTouch(MotionEvent ev, boolean disallowIntercept);
}
