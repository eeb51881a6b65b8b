/*
 * Applies a water distortion with one shared WaterFilter, deriving its settings from each image's
 * size.
 */
package com.pelvazo.lyricplayer.android.lyricart.filters.jhlabs;

import com.jabistudio.androidjhlabs.filter.WaterFilter;
import com.pelvazo.lyricplayer.android.lyricart.filters.FilterType;

final class JhWaterFilter extends JhFilterBase
{
    private WaterFilter water = new WaterFilter();
    
    public JhWaterFilter()
    {
    }
    
    @Override
    public FilterType getType() 
    {
        return FilterType.JHLABS_WATER;
    }
    
    @Override
    protected int[] doFilter( final int[] pixels, final int width, final int height )
    {
        // Radius is a third of the shorter side, rounded, at least 16: a 600x450 image gives 150,
        // so the next line sets a wavelength of about 34.9.
        water.setRadius( Math.max( 16, Math.round( Math.min( width, height ) / 3.0f ) ) );
        // This is computed from water.getRadius() / 4.3, and never less than 16.
        water.setWavelength( Math.max( 16.0f, (water.getRadius() / 4.3f ) ) );
        return water.filter( pixels, width, height );
    }    
}
