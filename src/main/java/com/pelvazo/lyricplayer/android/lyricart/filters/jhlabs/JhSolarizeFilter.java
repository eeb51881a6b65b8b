package com.pelvazo.lyricplayer.android.lyricart.filters.jhlabs;

import com.jabistudio.androidjhlabs.filter.SolarizeFilter;
import com.pelvazo.lyricplayer.android.lyricart.filters.FilterType;

/**
 * Single-step filter that reuses one SolarizeFilter instance for every call, with no setup after construction.
 */
final class JhSolarizeFilter extends JhFilterBase
{
    private SolarizeFilter solarize = new SolarizeFilter();
    
    public JhSolarizeFilter()
    {
    }
    
    @Override
    public FilterType getType() 
    {
        return FilterType.JHLABS_SOLARIZE;
    }
    
    @Override
    protected int[] doFilter( final int[] pixels, final int width, final int height ) 
    {
        return solarize.filter( pixels, width, height );
    }    
}
