package com.pelvazo.lyricplayer.android.lyricart.filters.jhlabs;

import com.jabistudio.androidjhlabs.filter.GrayFilter;
import com.pelvazo.lyricplayer.android.lyricart.filters.FilterType;

/**
 * Single-step filter that reuses one GrayFilter instance for every call, with no setup after construction.
 */
final class JhGrayFilter extends JhFilterBase
{
    private GrayFilter gray = new GrayFilter();
    
    public JhGrayFilter()
    {
    }
    
    @Override
    public FilterType getType() 
    {
        return FilterType.JHLABS_GRAY;
    }
    
    @Override
    protected int[] doFilter( final int[] pixels, final int width, final int height ) 
    {
        return gray.filter( pixels, width, height );
    }    
}
