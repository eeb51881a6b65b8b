/*
 * Prepares a styled preview image on a background thread and reports the source URI, optional
 * bounds and bitmap to the composer's onGettingParquetInfoCompleted. A bitmap passed in is handed
 * to the render engine along with the URI. A Point for the engine to fill is passed only for file
 * sources. Nothing is reported when the task is cancelled or released.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.pelvazo.common.AsyncResult;
import com.pelvazo.common.Pair;
import com.pelvazo.lyricplayer.android.lyricart.RenderEngine;

/**
 * Renderer for final image preview.
 */
final class StyledImageTask extends com.pelvazo.common.task.AsyncTaskBase
{
	private LyricArtComposer composer;
    private RenderEngine imageSource;
    private String uri;
    private boolean fromFile;
    private int size;
    private Bitmap bitmap;
	
	public StyledImageTask( LyricArtComposer composer, RenderEngine source, String uri, boolean fromFile, int size, Bitmap bitmap ) {
		this.composer = composer;
		this.imageSource = source;
		this.uri = uri;
		this.fromFile = fromFile;
		this.size = size;
		this.bitmap = bitmap;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return renderWithBounds();
	}
	
	private AsyncResult<Pair<Point,Bitmap>> renderWithBounds() {
		Pair<Point,Bitmap> result = null;
		try {
			// Memory is released before and after rendering, on both the success and failure
			// paths.
			imageSource.releaseMemory();
			Point outBounds = null;
			// Without fromFile, the engine gets a null Point and the reported bounds stay null.
			if (fromFile)
				outBounds = new Point();
            Bitmap bd = imageSource.prepareImageForShow(uri, size, outBounds, bitmap);
            result = new Pair<Point,Bitmap>(outBounds, bd);
		} catch ( Throwable t ) {
		    imageSource.releaseMemory();
			return new AsyncResult<Pair<Point,Bitmap>>( t );
		}
		imageSource.releaseMemory();
		return new AsyncResult<Pair<Point,Bitmap>>( result );
	}

	@Override
	protected void onPostExecute( Object result ) {
		@SuppressWarnings("unchecked")
        AsyncResult<Pair<Point,Bitmap>> r = (AsyncResult<Pair<Point,Bitmap>>) result;
		if ( !this.isCancelled() ) {
		    Point outBounds = null;
			Bitmap finalBitmap = null;
            // A failure leaves both the bounds and the bitmap null in the report.
            if ( r != null
                    && r.result != null) {
            	outBounds = r.result.getKey();
            	finalBitmap = r.result.getValue();
            }
            if ( composer != null ) {
                composer.onGettingParquetInfoCompleted( uri, outBounds, finalBitmap );
            }
		}
	}

	public void release() {
		composer = null;
	}
}
