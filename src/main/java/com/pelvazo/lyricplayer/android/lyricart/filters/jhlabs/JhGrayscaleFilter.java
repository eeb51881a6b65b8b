package com.pelvazo.lyricplayer.android.lyricart.filters.jhlabs;

import com.jabistudio.androidjhlabs.filter.GrayscaleFilter;
import com.pelvazo.lyricplayer.android.lyricart.filters.FilterType;

/**
 * Single-step filter that reuses one GrayscaleFilter instance for every call, with no setup after construction.
 */
final class JhGrayscaleFilter extends JhFilterBase
{
    private GrayscaleFilter grayscale = new GrayscaleFilter();
    
    public JhGrayscaleFilter()
    {
    }
    
    @Override
    public FilterType getType() 
    {
        return FilterType.JHLABS_GRAYSCALE;
    }
    
    @Override
    protected int[] doFilter( final int[] pixels, final int width, final int height ) 
    {
        return grayscale.filter( pixels, width, height );
    }    
}
