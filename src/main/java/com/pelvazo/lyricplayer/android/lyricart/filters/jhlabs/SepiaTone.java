/*
 * Point filter that recolours each pixel by multiplying its red, green and blue by a fixed 3x3
 * matrix, clamping each result to 0 to 255 and keeping the original alpha.
 */
package com.pelvazo.lyricplayer.android.lyricart.filters.jhlabs;

import com.jabistudio.androidjhlabs.filter.PointFilter;
import com.jabistudio.androidjhlabs.filter.util.PixelUtils;

final class SepiaTone extends PointFilter
{
	/**
	 * Rows give output red, green and blue; columns weight input red, green and blue.
	 */
	private final static float[] SEPIA_MATRIX =
    { 
        0.393f, 0.769f, 0.189f, 
        0.349f, 0.686f, 0.168f, 
        0.272f, 0.534f, 0.131f 
    };

    @Override
    public final int filterRGB( final int srcX, final int srcY, final int srcColor )
    {
        int dst_r = (srcColor >> 16) & 0x00ff;
        int dst_g = (srcColor >> 8) & 0x00ff;
        int dst_b = srcColor & 0x00ff;

        // The color matrix is applied unrolled

        final int sepia_r = Math.round( dst_r * SEPIA_MATRIX[0] + dst_g * SEPIA_MATRIX[1] + dst_b * SEPIA_MATRIX[2] );
        final int sepia_g = Math.round( dst_r * SEPIA_MATRIX[3] + dst_g * SEPIA_MATRIX[4] + dst_b * SEPIA_MATRIX[5] );
        final int sepia_b = Math.round( dst_r * SEPIA_MATRIX[6] + dst_g * SEPIA_MATRIX[7] + dst_b * SEPIA_MATRIX[8] );

        // Clamping is needed because the rows sum above 1: white (255,255,255) gives red ≈ 345,
        // which clamps to 255.
        dst_r = PixelUtils.clamp( sepia_r );
        dst_g = PixelUtils.clamp( sepia_g );
        dst_b = PixelUtils.clamp( sepia_b );

        return ( ( 0xff000000 & srcColor ) | ( dst_r << 16 ) | ( dst_g << 8 ) | dst_b );
    }
}
