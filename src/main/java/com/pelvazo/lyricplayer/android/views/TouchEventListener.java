/*
 * Callback that receives a motion event together with a long progress value.
 */
package com.pelvazo.lyricplayer.android.views;

import android.view.MotionEvent;

public abstract interface TouchEventListener
{
  public abstract void onMotion(MotionEvent event, long progress);
}
