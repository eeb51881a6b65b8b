package com.pelvazo.lyricplayer.android.lyricart.filters.jhlabs;

import com.b.a.a.a_2;
import com.b.a.a.q;
import com.pelvazo.lyricplayer.android.lyricart.filters.FilterType;

public final class JhBlackWhiteBlurFilter extends JhFilterBase
{
    private q         blackWhite = new q();
    private a_2 blur = new a_2();
    
    @Override
    public FilterType getType() 
    {
        return FilterType.JHLABS_BLACK_WHITE_BLUR;
    }
    
    @Override
    protected int[] doFilter( final int[] pixels, final int width, final int height ) 
    {
        // This runs on every call, before the chained filtering below.
        blur.a();
        // The first step's output array becomes the second step's input.
        return blur.a( blackWhite.a( pixels, width, height ), width, height );
    }    
}
