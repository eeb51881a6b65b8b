package com.pelvazo.lyricplayer.android.lyricart.filters.jhlabs;

import com.b.a.a.k;
import com.pelvazo.lyricplayer.android.lyricart.filters.FilterType;

public final class JhSepiaNoiseFilter extends JhFilterBase
{
    private k noise = new k();
    private SepiaTone sepiaTone;
    
    public JhSepiaNoiseFilter()
    {
        noise.b();
        noise.a();
        sepiaTone = new SepiaTone();
    }
    
    @Override
    public FilterType getType() 
    {
        return FilterType.JHLABS_SEPIA_NOISE;
    }

    @Override
    protected int[] doFilter( final int[] pixels, final int width, final int height ) 
    {
        // Sepia runs first, and its output feeds the noise step. The noise setup happens once, in
        // the constructor.
        return this.noise.a( sepiaTone.a( pixels, width, height ), width, height );
    }
}
