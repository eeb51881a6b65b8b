/*
 * Blurs the image with one shared BoxBlurFilter, run through JhFilterBase's bitmap-to-pixels
 * pipeline.
 */
package com.pelvazo.lyricplayer.android.lyricart.filters.jhlabs;

import com.jabistudio.androidjhlabs.filter.BoxBlurFilter;
import com.pelvazo.lyricplayer.android.lyricart.filters.FilterType;

public final class JhBoxBlurFilter extends JhFilterBase
{
    private BoxBlurFilter blur = new BoxBlurFilter();
    
    @Override
    public FilterType getType() 
    {
        return FilterType.JHLABS_BOX_BLUR;
    }

    @Override
    protected int[] doFilter( final int[] pixels, final int width, final int height ) 
    {
        // setRadius sets both directions to 9, unlike the horizontal-only radius used by the
        // black-and-white blur.
        blur.setRadius( 9.0f );
        return blur.filter( pixels, width, height );
    }
}
