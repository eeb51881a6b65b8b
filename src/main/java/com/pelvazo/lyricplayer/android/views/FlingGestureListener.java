package com.pelvazo.lyricplayer.android.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class FlingGestureListener
  implements GestureDetector.OnGestureListener
{
  final FlingView view;

  FlingGestureListener(FlingView paramFlingView)
  {
    this.view = paramFlingView;
  }

  public final boolean onDown(MotionEvent paramMotionEvent)
  {
    // A new touch stops any fling that is still running, so the finger takes over the scroll.
    this.view.flingHelper.stop();
    return true;
  }

  public final boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    // Only horizontal velocity is used, truncated to int; vertical velocity is ignored.
    this.view.flingHelper.fling((int)paramFloat1);
    return true;
  }

  public final void onLongPress(MotionEvent paramMotionEvent)
  {
  }

  public final boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    // The horizontal scroll distance goes straight to addOffset; vertical movement is ignored.
    FlingView.addOffset(this.view, (int)paramFloat1);
    return true;
  }

  public final void onShowPress(MotionEvent paramMotionEvent)
  {
  }

  public final boolean onSingleTapUp(MotionEvent paramMotionEvent)
  {
    return true;
  }
}
