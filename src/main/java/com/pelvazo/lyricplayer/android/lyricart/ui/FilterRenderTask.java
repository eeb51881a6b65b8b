package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.pelvazo.common.AsyncResult;
import com.pelvazo.common.view.BitmapCache;
import com.pelvazo.common.view.BitmapCache.BitmapType;
import com.pelvazo.lyricplayer.android.lyricart.RenderEngine;
import com.pelvazo.lyricplayer.android.lyricart.filters.ImageFilter;

/**
 * Asynchronous filtered image renderer
 * Filters the request's source bitmap if it exists, otherwise a rendering
 * of the request's default drawable or a generated sample
 * The rendered default drawable is cached so requests sharing it reuse the same pre-filter image
 */
final class FilterRenderTask extends com.pelvazo.common.task.AsyncTaskBase {
	
	/**
	 * Set to null by release(); after that onPostExecute() no longer reports to the owner.
	 */
	private FilterImageRenderer owner;

	private Context context;
	private RenderEngine lyricArtRender;
	private BitmapCache imageCacheManager;

	private FilterRenderRequest s;
	
	/**
	 * Context, engine and cache are copied from the owner here, so rendering does not depend on
	 * owner, which release() may clear.
	 */
	public FilterRenderTask( FilterImageRenderer owner, FilterRenderRequest s ) {
		this.owner = owner;
		this.context = owner.context;
		this.lyricArtRender = owner.host;
		this.imageCacheManager = owner.cache;
		this.s = s;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return renderFilteredImage();
	}
	
	/**
	 * Render an image on a background thread. 
	 * The result is coming back to the UI thread where it gets the OK to be displayed in the UI
	 * @return the rendered image
	 */
    private AsyncResult<Bitmap> renderFilteredImage() {
		Bitmap result = null;
		try {
            // With no matching filter, result stays null and the task still returns a non-failed
            // AsyncResult.
            ImageFilter imgFilter = lyricArtRender.getFilter().createFilter(s.filter);
            if ( imgFilter == null ) {
            	new StringBuilder("FilterImageRenderer::TaskRender::doInBackground: req[").append(s).append("] no filter");
            }
            else {
        		// Precedence: a source bitmap wins, then a default drawable id greater than zero,
        		// otherwise a generated sample of s.size.
        		if ( s.image != null ) {
                	result = imgFilter.applyFilter( s.image );
        		}
        		else if ( s.defaultImageId > 0 ) {
					// The cache key is the default image uri alone. A later request with the same
					// uri reuses the first bitmap, whatever size it was drawn at.
					Bitmap filterBase = imageCacheManager.getBitmap( BitmapType.LYRICART_UI, s.defaultImageUri );
					if ( filterBase == null ) {
						// The base is a square ARGB_8888 bitmap, for example 120 x 120 x 4 =
						// 57,600 bytes.
						filterBase = Bitmap.createBitmap( s.size, s.size, Bitmap.Config.ARGB_8888 );
						Drawable dw = context.getResources().getDrawable( s.defaultImageId );
						dw.setBounds( 0, 0, s.size, s.size );
						dw.setDither( true );
						dw.setFilterBitmap( true );
						Canvas canvas = new Canvas( filterBase );
						dw.draw( canvas );
						// The unfiltered base is cached, so other filters over the same default
						// image skip the drawing step.
						imageCacheManager.putBitmap( BitmapType.LYRICART_UI, s.defaultImageUri, filterBase );
					}
                	result = imgFilter.applyFilter( filterBase );
        		}
        		else {
                	result = imgFilter.createSample( s.size );
        		}
    			if ( result == null ) {
    				new StringBuilder("FilterImageRenderer::TaskRender::doInBackground: req[").append(s).append("] no image generated");            		
    			}
            }
            
		} catch ( Throwable t ) {
        	new StringBuilder("FilterImageRenderer::TaskRender::doInBackground: req[").append(s).append("] failed");
            return new AsyncResult<Bitmap>( t );
		}
		return new AsyncResult<Bitmap>( result );
	}   

	@Override
	protected void onPostExecute( Object result ) {
		@SuppressWarnings("unchecked")
		AsyncResult<Bitmap> r = (AsyncResult<Bitmap>) result;
		// Results are delivered only when isCancelled() is false and the owner is still attached. A failure
		// reaches onRenderFinished as a null bitmap.
		if ( !this.isCancelled() && owner != null ) {
			Bitmap rendered = null;
			if ( r != null ) {
				rendered = r.result;
			}
			owner.onRenderingCompleted( s, rendered );
		}
	}

	/**
	 * Drops the owner and the target view, so a late result is discarded and the view is not held.
	 */
	public void release() {
		owner = null;
		s.target = null;
	}
	
	/**
	 * Keeps the owner but forgets the view.
	 */
	public void clearTarget() {
		s.target = null;
	}
	
	public ImageView getTarget() {
		return s.target;
	}
	
}
