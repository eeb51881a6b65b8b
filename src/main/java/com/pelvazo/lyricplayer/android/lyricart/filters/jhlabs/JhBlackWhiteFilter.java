/*
 * Supplies the black-and-white step for JhFilterBase's bitmap pipeline: the base copies out the
 * pixel array and rebuilds the bitmap, while this class only thresholds the array with an
 * unconfigured ThresholdFilter.
 */
package com.pelvazo.lyricplayer.android.lyricart.filters.jhlabs;

import com.jabistudio.androidjhlabs.filter.ThresholdFilter;
import com.pelvazo.lyricplayer.android.lyricart.filters.FilterType;

/**
 * Single-step filter that reuses one ThresholdFilter instance for every call.
 */
public final class JhBlackWhiteFilter extends JhFilterBase
{
    private ThresholdFilter blackWhite = new ThresholdFilter();
    
    @Override
    public FilterType getType() 
    {
        return FilterType.JHLABS_BLACK_WHITE;
    }
    
    @Override
    protected int[] doFilter( final int[] pixels, final int width, final int height ) 
    {
        return blackWhite.filter( pixels, width, height );
    }
}
