package com.pelvazo.lyricplayer.android.lyricart.filters.jhlabs;

import com.b.a.a.n;
import com.pelvazo.lyricplayer.android.lyricart.filters.FilterType;

public final class JhPosterizeFilter extends JhFilterBase
{
    private n posterize = new n();
    
    public JhPosterizeFilter()
    {
        // This is set once per instance, so every run uses the value 5.
        posterize.a( 5 );
    }
    
    @Override
    public FilterType getType() 
    {
        return FilterType.JHLABS_POSTERIZE;
    }

    @Override
    protected int[] doFilter( final int[] pixels, final int width, final int height )
    {
        return posterize.a( pixels, width, height );
    }
}
