package com.pelvazo.lyricplayer.android.lyricart.filters.jhlabs;

import com.jabistudio.androidjhlabs.filter.GlowFilter;
import com.pelvazo.lyricplayer.android.lyricart.filters.FilterType;

/**
 * Single-step filter that reuses one GlowFilter instance for every call, with no setup after construction.
 */
final class JhGlowFilter extends JhFilterBase
{
    private GlowFilter glow = new GlowFilter();
    
    public JhGlowFilter()
    {
    }
    
    @Override
    public FilterType getType() 
    {
        return FilterType.JHLABS_GLOW;
    }
    
    @Override
    protected int[] doFilter( final int[] pixels, final int width, final int height ) 
    {
        return glow.filter( pixels, width, height );
    }    
}
