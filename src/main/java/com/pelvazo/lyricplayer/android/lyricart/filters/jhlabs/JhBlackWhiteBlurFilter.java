/*
 * Thresholds the pixels to black and white, then box-blurs that result, reusing one
 * ThresholdFilter and one BoxBlurFilter across calls.
 */
package com.pelvazo.lyricplayer.android.lyricart.filters.jhlabs;

import com.jabistudio.androidjhlabs.filter.BoxBlurFilter;
import com.jabistudio.androidjhlabs.filter.ThresholdFilter;
import com.pelvazo.lyricplayer.android.lyricart.filters.FilterType;

public final class JhBlackWhiteBlurFilter extends JhFilterBase
{
    private ThresholdFilter         blackWhite = new ThresholdFilter();
    private BoxBlurFilter blur = new BoxBlurFilter();
    
    @Override
    public FilterType getType() 
    {
        return FilterType.JHLABS_BLACK_WHITE_BLUR;
    }
    
    @Override
    protected int[] doFilter( final int[] pixels, final int width, final int height ) 
    {
        // Only the horizontal radius is set, so the vertical radius stays at the BoxBlurFilter's
        // own setting.
        blur.setHRadius( 9.0f );
        return blur.filter( blackWhite.filter( pixels, width, height ), width, height );
    }    
}
