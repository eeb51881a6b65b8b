/*
 * Turns GestureDetector callbacks into horizontal movement of a FlingView. A touch down halts any
 * running fling, and a drag passes its x distance to FlingView.addOffset. A fling hands its x
 * velocity to the view's flingHelper, which carries the motion on. Down, fling, scroll and
 * single-tap callbacks all return true, while long press and show press do nothing.
 */
package com.pelvazo.lyricplayer.android.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class FlingGestureListener
  implements GestureDetector.OnGestureListener
{
  final FlingView view;

  FlingGestureListener(FlingView view)
  {
    this.view = view;
  }

  public final boolean onDown(MotionEvent e)
  {
    this.view.flingHelper.stop();
    return true;
  }

  public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
  {
    this.view.flingHelper.fling((int)velocityX);
    return true;
  }

  public final void onLongPress(MotionEvent e)
  {
  }

  public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
  {
    // The horizontal scroll distance goes straight to addOffset; vertical movement is ignored.
    FlingView.addOffset(this.view, (int)distanceX);
    return true;
  }

  public final void onShowPress(MotionEvent e)
  {
  }

  public final boolean onSingleTapUp(MotionEvent e)
  {
    return true;
  }
}
