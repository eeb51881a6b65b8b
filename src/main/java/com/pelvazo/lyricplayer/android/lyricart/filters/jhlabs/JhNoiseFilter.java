package com.pelvazo.lyricplayer.android.lyricart.filters.jhlabs;

import com.b.a.a.k;
import com.pelvazo.lyricplayer.android.lyricart.filters.FilterType;

public final class JhNoiseFilter extends JhFilterBase
{
    private k noise = new k();
    
    public JhNoiseFilter()
    {
        // Both setup calls run once per instance, in this order, before any doFilter.
        noise.b();
        noise.a();
    }
    
    @Override
    public FilterType getType() 
    {
        return FilterType.JHLABS_NOISE;
    }

    @Override
    protected int[] doFilter( final int[] pixels, final int width, final int height ) 
    {
        return this.noise.a( pixels, width, height );
    }
}
