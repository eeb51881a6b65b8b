/*
 * Point filter that combines each source pixel with the matching mask pixel, channel by channel,
 * keeping the source alpha; the mask must share the source's width so that y*width+x indexes both
 * arrays.
 */
package com.pelvazo.lyricplayer.android.lyricart.filters.jhlabs;

import com.jabistudio.androidjhlabs.filter.PointFilter;
import com.jabistudio.androidjhlabs.filter.util.PixelUtils;

final class PolarizeComposite extends PointFilter 
{
    final JhPolarizeFilter owner;
    
    final int[] mask;
    final int   width;
    
    PolarizeComposite( final JhPolarizeFilter owner, final int[] mask, final int width ) 
    {
        this.owner = owner;
        this.mask = mask;
        this.width = width;
    }
    
    private int blend( int src, int mask )
    {
        // Dark source channels (below 128) are scaled by mask/128; brighter ones use the second
        // formula: src 200, mask 100 gives 255-(255-100-200+78)*2 = 189.
        return ( ( src < 0x80 ) ? PixelUtils.clamp( ( src * mask ) / 0x80 ) : PixelUtils.clamp( ( 0xff - ( 0xff - mask - src + mask * src / 0xff ) * 2 ) ) );
    }
    
    @Override
    public final int filterRGB( final int x, final int y, final int src )
    {
        final int ix = y * this.width + x;
        final int mask = this.mask[ix];
        
        final int opaque = src & 0xff000000;
        
        final int sr = (src >> 16) & 0xff;
        final int sg = (src >> 8) & 0xff;
        final int sb = src & 0xff;
        
        final int mr = (mask >> 16) & 0xff;
        final int mg = (mask >> 8) & 0xff;
        final int mb = mask & 0xff;
        
        int dr = blend( sr, mr );
        int dg = blend( sg, mg );
        int db = blend( sb, mb );
        
        return ( opaque | ( dr << 16 ) | ( dg << 8 ) | db );
    }
}
