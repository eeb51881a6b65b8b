/*
 * Holds one touch pointer's id, position, press flag, offset and its own PointSmoother. The
 * constructor leaves start null and stores the given start point object as position.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.graphics.Point;

final class PointerState
{
    public int pointerId;
    public Point start;
    public Point position;
    public boolean pressed;
    public Point offset;
    public PointSmoother smoother;
    
    public PointerState(int pointerId, Point startPoint)
    {
        this.pointerId = pointerId;
        this.position = startPoint;
        
        this.offset = new Point();
        this.smoother = new PointSmoother();
    }
}
