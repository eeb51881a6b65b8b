/*
 * Receives a raw motion event together with its GestureEvent wrapper.
 */
package com.pelvazo.common.view;

import android.view.MotionEvent;

public interface GestureListener
{
   public abstract boolean onGesture(MotionEvent ev, GestureEvent e);
}
