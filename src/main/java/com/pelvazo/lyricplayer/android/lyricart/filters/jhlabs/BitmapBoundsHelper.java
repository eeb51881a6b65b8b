package com.pelvazo.lyricplayer.android.lyricart.filters.jhlabs;

import android.graphics.Bitmap;
import android.graphics.Point;

final class BitmapBoundsHelper
{
    /**
     * Checks if the given bitmap is usable for filtering.
     * @param src Source bitmap to test.
     * @param outBounds Optional <code>Point</code> parameter to receive the
     *            width and height if the bitmap is valid (zeros otherwise).
     *            Can be <code>null</code>.
     * @return <code>true</code> if the bitmap is valid or <code>false</code>
     *         if it's not (one or both of width/height are zero or less, null
     *         or recycled bitmap).
     */

    public static boolean checkBounds(Bitmap src, Point outBounds)
    {
        int width = 0;
        int height = 0;
        boolean res = false;
        if (src != null && (!src.isRecycled()))
        {
            final int w = src.getWidth();
            int h;
            // Height is read only after the width check passes. If either side is zero or
            // negative, both outputs stay at 0.
            if ((w > 0) && ((h = src.getHeight()) > 0))
            {
                width = w;
                height = h;
                res = true;
            }
        }
        // outBounds is written on every call, so after a failed check it holds (0, 0) rather than
        // stale values.
        if (outBounds != null)
        {
            outBounds.set(width, height);
        }
        return res;
    }
}
