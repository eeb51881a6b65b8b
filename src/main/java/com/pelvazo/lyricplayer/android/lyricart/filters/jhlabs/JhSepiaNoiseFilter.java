/*
 * Tones the pixels sepia with SepiaTone, then adds monochrome Gaussian grain with NoiseFilter;
 * both are built once in the constructor and reused.
 */
package com.pelvazo.lyricplayer.android.lyricart.filters.jhlabs;

import com.jabistudio.androidjhlabs.filter.NoiseFilter;
import com.pelvazo.lyricplayer.android.lyricart.filters.FilterType;

public final class JhSepiaNoiseFilter extends JhFilterBase
{
    private NoiseFilter noise = new NoiseFilter();
    private SepiaTone sepiaTone;
    
    public JhSepiaNoiseFilter()
    {
        noise.setMonochrome( true );
        noise.setDistribution( NoiseFilter.GAUSSIAN );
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
        // Noise runs last, so its equal per-channel offsets are not recoloured by the sepia
        // matrix.
        return this.noise.filter( sepiaTone.filter( pixels, width, height ), width, height );
    }
}
