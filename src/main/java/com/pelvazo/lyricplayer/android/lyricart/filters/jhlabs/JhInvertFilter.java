package com.pelvazo.lyricplayer.android.lyricart.filters.jhlabs;

import com.jabistudio.androidjhlabs.filter.InvertFilter;
import com.pelvazo.lyricplayer.android.lyricart.filters.FilterType;

/**
 * Single-step filter that reuses one InvertFilter instance for every call, with no setup after construction.
 */
final class JhInvertFilter extends JhFilterBase
{
    private InvertFilter invert = new InvertFilter();
    
    public JhInvertFilter()
    {
    }
    
    @Override
    public FilterType getType() 
    {
        return FilterType.JHLABS_INVERT;
    }
    
    @Override
    protected int[] doFilter( final int[] pixels, final int width, final int height ) 
    {
        return invert.filter( pixels, width, height );
    }    
}
