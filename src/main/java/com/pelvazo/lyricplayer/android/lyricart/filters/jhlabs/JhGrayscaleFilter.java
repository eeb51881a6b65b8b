package com.pelvazo.lyricplayer.android.lyricart.filters.jhlabs;

import com.b.a.a.f;
import com.pelvazo.lyricplayer.android.lyricart.filters.FilterType;

/**
 * Single-step filter that reuses one f instance for every call, with no setup after construction.
 */
final class JhGrayscaleFilter extends JhFilterBase
{
    private f grayscale = new f();
    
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
        return grayscale.a( pixels, width, height );
    }    
}
