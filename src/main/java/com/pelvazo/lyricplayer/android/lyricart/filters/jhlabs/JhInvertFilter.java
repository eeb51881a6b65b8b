package com.pelvazo.lyricplayer.android.lyricart.filters.jhlabs;

import com.b.a.a.h;
import com.pelvazo.lyricplayer.android.lyricart.filters.FilterType;

/**
 * Single-step filter that reuses one h instance for every call, with no setup after construction.
 */
final class JhInvertFilter extends JhFilterBase
{
    private h invert = new h();
    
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
        return invert.a( pixels, width, height );
    }    
}
