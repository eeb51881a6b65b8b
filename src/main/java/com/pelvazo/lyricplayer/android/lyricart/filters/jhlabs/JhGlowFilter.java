package com.pelvazo.lyricplayer.android.lyricart.filters.jhlabs;

import com.b.a.a.d;
import com.pelvazo.lyricplayer.android.lyricart.filters.FilterType;

/**
 * Single-step filter that reuses one d instance for every call, with no setup after construction.
 */
final class JhGlowFilter extends JhFilterBase
{
    private d glow = new d();
    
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
        return glow.a( pixels, width, height );
    }    
}
