/*
 * Tracks one point with its own PointSmoother and an active flag that starts false.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.graphics.Point;

final class LinePointState
{
    public Point point;
    public PointSmoother smoother;
    public boolean active;
    
    public LinePointState(int x, int y)
    {
        this.point = new Point(x, y);
        this.smoother = new PointSmoother();
    }
}
