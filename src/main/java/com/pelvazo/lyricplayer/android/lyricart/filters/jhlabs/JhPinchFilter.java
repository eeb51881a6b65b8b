/*
 * Applies a pinch distortion with one shared PinchFilter whose radius is recomputed from each
 * image's size.
 */
package com.pelvazo.lyricplayer.android.lyricart.filters.jhlabs;

import com.jabistudio.androidjhlabs.filter.PinchFilter;
import com.pelvazo.lyricplayer.android.lyricart.filters.FilterType;

public final class JhPinchFilter extends JhFilterBase
{
    private PinchFilter pinch = new PinchFilter();
    
    @Override
    public FilterType getType() 
    {
        return FilterType.JHLABS_PINCH;
    }

    @Override
    protected int[] doFilter( final int[] pixels, final int width, final int height )
    {
        // Radius is the shorter side divided by 1.9, at least 16: a 300x200 image gives 200/1.9 ≈
        // 105.3, a 20x20 one gives 16.
        pinch.setRadius( Math.max( 16.0f, ((float) Math.min( width, height ) / 1.9f ) ) );
        return pinch.filter( pixels, width, height );
    }
}
