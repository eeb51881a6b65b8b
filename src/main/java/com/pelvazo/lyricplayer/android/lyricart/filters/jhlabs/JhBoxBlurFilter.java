package com.pelvazo.lyricplayer.android.lyricart.filters.jhlabs;

import com.b.a.a.a_2;
import com.pelvazo.lyricplayer.android.lyricart.filters.FilterType;

public final class JhBoxBlurFilter extends JhFilterBase
{
    private a_2 blur = new a_2();
    
    @Override
    public FilterType getType() 
    {
        return FilterType.JHLABS_BOX_BLUR;
    }

    @Override
    protected int[] doFilter( final int[] pixels, final int width, final int height ) 
    {
        // This is set on every call, before filtering, so each run uses 9.0f.
        blur.a( 9.0f );
        return blur.a( pixels, width, height );
    }
}
