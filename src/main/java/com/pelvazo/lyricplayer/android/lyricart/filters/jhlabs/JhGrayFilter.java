package com.pelvazo.lyricplayer.android.lyricart.filters.jhlabs;

import com.b.a.a.e;
import com.pelvazo.lyricplayer.android.lyricart.filters.FilterType;

/**
 * Single-step filter that reuses one e instance for every call, with no setup after construction.
 */
final class JhGrayFilter extends JhFilterBase
{
    private e gray = new e();
    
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
        return gray.a( pixels, width, height );
    }    
}
