/*
 * Runs the shared bitmap pipeline for the pixel filters: applyFilter validates the source, copies
 * its pixels into a PixelBuffer, passes the array and size to the subclass's doFilter, and wraps
 * the returned array in a new ARGB_8888 bitmap. An invalid source, a null result or any Throwable
 * makes it return the source bitmap itself; the params bundle is not read.
 */
package com.pelvazo.lyricplayer.android.lyricart.filters.jhlabs;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Color;
import android.os.Bundle;

import com.pelvazo.lyricplayer.android.lyricart.filters.ImageFilter;

abstract class JhFilterBase implements ImageFilter 
{
    /**
     * Must return a width*height array laid out row by row, because createBitmap reads it with a
     * stride of width; null means failure.
     */
    protected abstract int[] doFilter( final int[] pixels, final int width, final int height );
    
	@Override
	public Bitmap applyFilter(Bitmap src) 
    {
        return applyFilter( src, null );
	}

	@Override
	public Bitmap applyFilter(Bitmap src, Bundle params) 
	{
        Bitmap result = null;        
        try
        {
            // The do/while(false) lets each failed check break straight to the final return.
            do
            {       
                if ( ! BitmapBoundsHelper.checkBounds( src, null ) )
                {
                    new StringBuilder( "FilterJHLabsBase::[" ).append( getType() ).append( "]::execute: invalid source" );
                    result = null;
                    break;
                }
        
                PixelBuffer pbuf = new PixelBuffer( src );
                
                if ( ( pbuf.pixels = doFilter( pbuf.pixels, pbuf.width, pbuf.height ) ) == null )
                {
                    new StringBuilder( "FilterJHLabsBase::[" ).append( getType() ).append( "]::execute: doFilter failed" );
                    result = null;
                    break;
                }
        
                result = Bitmap.createBitmap( pbuf.pixels, 0, pbuf.width, pbuf.width, pbuf.height, Config.ARGB_8888 );
            }
            while ( false );
        }
        catch ( Throwable t )
        {
            new StringBuilder( "FilterJHLabsBase::[" ).append( getType() ).append( "]::execute: failed" );
            result = null;
        }
        
        return ( ( result != null ) ? result : src );
	}

	@Override
	public Bitmap createSample(int screenWidth) 
	{
        final Bitmap result = Bitmap.createBitmap( 1, 1, Config.ARGB_8888 );
        result.eraseColor( Color.BLACK );
        return result;
	}
}
