/*
 * One-method interface that returns a boolean for a motion event and a down flag.
 */
package com.pelvazo.lyricplayer.android.views;

import android.view.MotionEvent;

public abstract interface TouchFilter
{
  public abstract boolean filterTouch(MotionEvent event, boolean isDown);
}
