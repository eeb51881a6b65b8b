/*
 * Applies a sphere distortion with one shared SphereFilter whose radius is recomputed from each
 * image's size.
 */
package com.pelvazo.lyricplayer.android.lyricart.filters.jhlabs;

import com.jabistudio.androidjhlabs.filter.SphereFilter;
import com.pelvazo.lyricplayer.android.lyricart.filters.FilterType;

public final class JhSphereFilter extends JhFilterBase
{
    private SphereFilter sphere = new SphereFilter();
    
    @Override
    public FilterType getType() 
    {
        return FilterType.JHLABS_SPHERE;
    }
    
    @Override
    protected int[] doFilter( final int[] pixels, final int width, final int height )
    {
        // Radius is the shorter side divided by 2.3, at least 16: a 460x300 image gives 300/2.3 ≈
        // 130.4.
        sphere.setRadius( Math.max( 16.0f, ( (float) Math.min( width, height ) / 2.3f ) ) );
        return sphere.filter( pixels, width, height );
    }
}
