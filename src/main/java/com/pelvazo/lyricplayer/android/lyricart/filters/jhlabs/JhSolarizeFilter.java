package com.pelvazo.lyricplayer.android.lyricart.filters.jhlabs;

import com.b.a.a.o;
import com.pelvazo.lyricplayer.android.lyricart.filters.FilterType;

/**
 * Single-step filter that reuses one o instance for every call, with no setup after construction.
 */
final class JhSolarizeFilter extends JhFilterBase
{
    private o solarize = new o();
    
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
        return solarize.a( pixels, width, height );
    }    
}
