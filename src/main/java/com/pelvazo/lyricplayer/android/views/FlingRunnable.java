/*
 * Drives a FlingView fling frame by frame. fling starts a Scroller and posts this runnable, and
 * each run feeds the x change since the last frame to FlingView.addOffset, then reposts until the
 * scroller finishes. stop drops pending posts and ends the scroller.
 */
package com.pelvazo.lyricplayer.android.views;

import android.widget.Scroller;

final class FlingRunnable
  implements Runnable
{
  final FlingView view;

  private int lastX;
  private Scroller scroller;

  public FlingRunnable(FlingView view)
  {
    this.view = view;
    this.scroller = new Scroller(view.getContext());
  }

  public final void fling(int velocity)
  {
    if (velocity != 0)
    {
      this.view.removeCallbacks(this);
      int i;
      // Negative velocity starts at Integer.MAX_VALUE so x can fall without hitting the 0 bound,
      // while positive velocity starts at 0.
      if (velocity < 0)
        i = Integer.MAX_VALUE;
      else
        i = 0;
      this.lastX = i;
      this.scroller.fling(i, 0, velocity, 0, 0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
      this.view.post(this);
    }
  }

  public final void run()
  {
    Scroller localScroller = this.scroller;
    boolean more = localScroller.computeScrollOffset();
    int currX = localScroller.getCurrX();
    // Previous minus current, so rising x gives a negative offset: lastX 0 and currX 30 give -30.
    int delta = this.lastX - currX;
    if (more)
    {
      FlingView.addOffset(this.view, delta);
      this.lastX = currX;
      this.view.post(this);
    }
    else
    {
      stopScroller();
    }
  }

  private void stopScroller()
  {
    this.scroller.forceFinished(true);
  }

  public final void stop()
  {
    this.view.removeCallbacks(this);
    stopScroller();
  }
}
