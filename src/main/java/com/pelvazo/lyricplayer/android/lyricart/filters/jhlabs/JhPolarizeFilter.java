/*
 * Blends the image with a mask built from itself: a grayscale copy is box-blurred three times,
 * inverted, and level-stretched so roughly its lowest 30% of values become black, then
 * PolarizeComposite combines mask and original pixel by pixel.
 */
package com.pelvazo.lyricplayer.android.lyricart.filters.jhlabs;

import com.jabistudio.androidjhlabs.filter.BoxBlurFilter;
import com.jabistudio.androidjhlabs.filter.GrayscaleFilter;
import com.jabistudio.androidjhlabs.filter.InvertFilter;
import com.jabistudio.androidjhlabs.filter.LevelsFilter;
import com.pelvazo.lyricplayer.android.lyricart.filters.FilterType;

public final class JhPolarizeFilter extends JhFilterBase
{
    private GrayscaleFilter grayscale = new GrayscaleFilter();
    private BoxBlurFilter blur = new BoxBlurFilter();
    private InvertFilter invert = new InvertFilter();
    private LevelsFilter levels = new LevelsFilter();
    
    @Override
    public FilterType getType() 
    {
        return FilterType.JHLABS_POLARIZE;
    }

    @Override
    protected int[] doFilter( final int[] pixels, final int width, final int height ) 
    {
        int[] mask = this.grayscale.filter( pixels, width, height );
        
        this.blur.setRadius( 16.0f );
        mask = this.blur.filter( mask, width, height );
        mask = this.blur.filter( mask, width, height );
        mask = this.blur.filter( mask, width, height );
        mask = this.invert.filter( mask, width, height );
        
        int threshold = 0;
        final int[] histogram = new int[ 256 ];
        final int size = width * height;
        for ( int i = 0 ; i < size ; ++i )
        {
            // Only the low byte is counted; grayscale leaves the three channels equal, so it is
            // the gray level.
            ++histogram[ mask[i] & 0xff ];
        }
        
        threshold = Math.round( size * 0.3f );
        
        // Find the level below which 30% of the pixels lie
        int count = 0;
        int i = 0;
        // Ends once the running count reaches the threshold, leaving i one past that level: size
        // 1000, threshold 300, levels 0 to 9 holding 300 pixels give i = 10.
        for ( ; ( i <= 0xff ) && ( count < threshold ) ; count += histogram[i++] );
        threshold = i;
        
        // Mask values below i/255 become black, while a high level of 1.0 leaves the top end
        // unchanged.
        this.levels.setLowLevel( (float)( threshold ) / ( 0xff ) );
        this.levels.setHighLevel( 1.0f );
        mask = this.levels.filter( mask, width, height );
        
        final PolarizeComposite pcomp = new PolarizeComposite( this, mask, width );
        return pcomp.filter( pixels, width, height );
    }
}
