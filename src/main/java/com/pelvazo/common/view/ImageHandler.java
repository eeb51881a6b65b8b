/*
 * Handler that dispatches messages to an AbsImageView: what 1 calls loadImage, what 0 delivers a
 * fetched bitmap, and any other code goes to the base Handler.
 */
package com.pelvazo.common.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class ImageHandler extends Handler
{
	final AbsImageView imageView;
	
	ImageHandler( AbsImageView view )
	{
		this.imageView = view;
	}
	
	@Override
	public final void handleMessage( Message msg )
	{
		switch( msg.what )
		{
		case 1:
			imageView.loadImage();
			break;
			
		case 0:
			Bitmap bmp = (Bitmap)msg.obj;
	       // A null bitmap falls back to loadBitmap; loading is cleared in both cases.
	       if( bmp != null )
	    	   imageView.setBitmap(bmp);
	       else
	    	   imageView.loadBitmap();
	       
	       imageView.setLoading( false );
	       break;
	       
		default:
			super.handleMessage(msg);
			break;
		}
	}
}
