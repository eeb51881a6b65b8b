/*
 * Smooths a stream of points by keeping the last five in a ring of reused Point objects. Once five
 * samples arrive with no gap over 1000 ms, it returns their rounded average. reset empties the
 * ring.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.graphics.Point;

// averages the most recent samples in a ring buffer; stale samples (over a second old) are dropped
final class PointSmoother
{
    /**
     * Allocated once, and addSample overwrites these in place with set.
     */
    private final Point[] samples = new Point[5];
    private long lastTime;
    private int count;
    /**
     * next is the slot for the coming sample, and oldest is where averaging starts once the ring
     * is full.
     */
    private int next;
    private int oldest;
    
    public PointSmoother()
    {
        for(int i = 0; i < this.samples.length; i++)
        {
            this.samples[i] = new Point();
        }
        reset();
    }
    
    public final void reset()
    {
       this.count = 0;
       this.next = 0;
       this.oldest = 0;
       this.lastTime = 0;
    }
    
    // returns null until the buffer is full
    public final Point addSample(int x, int y)
    {
        float sumX = 0, sumY = 0;
        Point result = null;
        
        final long now = System.currentTimeMillis();
        // A clock that went backwards, or a gap over 1000 ms, restarts the buffer, so five fresh
        // samples are needed before a result. After reset, lastTime is 0, so the first call also
        // resets, which is harmless.
        if(now < this.lastTime || now - this.lastTime > 1000L)
        {
            reset();
        }
        
        this.lastTime = now;
        this.samples[this.next].set(x, y);
        this.next = wrapIndex(this.next, 1);
        
        // When the ring is full, the write just replaced the oldest sample, so the next write
        // position is now the oldest.
        if(this.count >= samples.length)
        {
            this.oldest = this.next;
        }
        else
        {
            this.count = this.count + 1;
        }
        
        if(this.count >= samples.length)
        {
            result = new Point();
            if(this.count > 0)
            {
                // Example: x values 10, 12, 14, 16, 18 sum to 70, and 70 / 5 gives 14. The y
                // values are averaged the same way.
                for(int i = 0; i < this.count; i++)
                {
                    final Point p = samples[wrapIndex(this.oldest, i)];
                    sumX = sumX + ((float) p.x);
                    sumY = sumY + ((float) p.y);
                }
                result.x = Math.round(sumX / ((float) this.count));
                result.y = Math.round(sumY / ((float) this.count));
            }
        }
        
        return result;
    }
    
    private int wrapIndex(int index, int delta)
    {
        return (index + delta) % this.samples.length;
    }
}
