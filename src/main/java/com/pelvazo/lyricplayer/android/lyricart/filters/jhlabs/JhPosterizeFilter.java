/*
 * Reduces colours with one PosterizeFilter set once in the constructor and reused by
 * JhFilterBase's pipeline.
 */
package com.pelvazo.lyricplayer.android.lyricart.filters.jhlabs;

import com.jabistudio.androidjhlabs.filter.PosterizeFilter;
import com.pelvazo.lyricplayer.android.lyricart.filters.FilterType;

public final class JhPosterizeFilter extends JhFilterBase
{
    private PosterizeFilter posterize = new PosterizeFilter();
    
    public JhPosterizeFilter()
    {
        // Five levels per channel, so each of red, green and blue takes one of 5 values, at most
        // 125 colours.
        posterize.setNumLevels( 5 );
    }
    
    @Override
    public FilterType getType() 
    {
        return FilterType.JHLABS_POSTERIZE;
    }

    @Override
    protected int[] doFilter( final int[] pixels, final int width, final int height )
    {
        return posterize.filter( pixels, width, height );
    }
}
