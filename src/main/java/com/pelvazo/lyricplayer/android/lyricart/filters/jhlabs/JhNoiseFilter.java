/*
 * Adds grain using one NoiseFilter, configured once in the constructor and reused on every call.
 */
package com.pelvazo.lyricplayer.android.lyricart.filters.jhlabs;

import com.jabistudio.androidjhlabs.filter.NoiseFilter;
import com.pelvazo.lyricplayer.android.lyricart.filters.FilterType;

public final class JhNoiseFilter extends JhFilterBase
{
    private NoiseFilter noise = new NoiseFilter();
    
    public JhNoiseFilter()
    {
        // Monochrome mode adds the same offset to all three channels, giving grain without colour
        // speckles.
        noise.setMonochrome( true );
        noise.setDistribution( NoiseFilter.GAUSSIAN );
    }
    
    @Override
    public FilterType getType() 
    {
        return FilterType.JHLABS_NOISE;
    }

    @Override
    protected int[] doFilter( final int[] pixels, final int width, final int height ) 
    {
        return this.noise.filter( pixels, width, height );
    }
}
