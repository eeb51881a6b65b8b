package com.pelvazo.lyricplayer.android.lyricart.ui;

import com.pelvazo.lyricplayer.android.lyricart.RenderEngine;

/**
 * Preloader that populates the render engine caches:
 *  - typeface
 *  - source image
 *  - thumbnail
 *  - filter
 */
final class PreloadTask extends com.pelvazo.common.task.AsyncTaskBase
{
	private LyricArtComposer composer;
    private RenderEngine imageSource;
    private int size;
    
    public PreloadTask( LyricArtComposer composer, RenderEngine imageSource, int size ) {
    	this.composer = composer;
    	this.imageSource = imageSource;
    	this.size = size;
    }

	@Override
	protected Object doInBackground(Object... params) {
		return preloadImages();
	}
	

	/**
	 * Preload the resources on a background thread; failures are ignored.
	 * @return always true
	 */
	private Boolean preloadImages() {
		// isCancelled() is checked before the typeface and again before the rest. Each step has its own try,
		// so one failure does not stop the others.
		if (!isCancelled()) {
			try {
				imageSource.resolveTypeface();
			} catch ( Throwable t ) {
            }
			if (!isCancelled()) {
				try {
				    // The source is loaded only when absent, with memory released before and
				    // after.
				    if ( imageSource.getSourceImage() == null
				            ) {
			            imageSource.releaseMemory();
	                    imageSource.loadSourceImage();
				        imageSource.releaseMemory();
				    }
				} catch ( Throwable t ) {
	        	}
			    try {
				    // The thumbnail is built only when absent, after the source step, at the size
				    // given to this task.
				    if ( imageSource.getThumbnail() == null
				            ) {
			            imageSource.releaseMemory();
				        imageSource.createThumbnail(size);
				        imageSource.releaseMemory();
				    }
			    } catch ( Throwable t ) {
			    }
			    try {
				    imageSource.resolveFilter();
			    } catch ( Throwable t ) {
			    }
			}
		}
		// Always true; onPostExecute() does not read the value.
		return true;
	}	

	@Override
	protected void onPostExecute( Object result ) {
        // onPreloadFinished is not called when isCancelled() is true or after release().
        if ( !this.isCancelled() ) {
            if ( composer != null ) {
                composer.onPreloadingCompleted();
            }
        }
	}

	public void release() {
		composer = null;
	}
}
