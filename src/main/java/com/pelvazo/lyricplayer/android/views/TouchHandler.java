/*
 * One-method interface that handles a motion event with a TouchEventHolder and returns a boolean.
 */
package com.pelvazo.lyricplayer.android.views;

import android.view.MotionEvent;

public abstract interface TouchHandler
{
  public abstract boolean handleTouch(MotionEvent event, TouchEventHolder holder);
}
