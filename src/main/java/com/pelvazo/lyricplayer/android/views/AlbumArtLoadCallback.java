package com.pelvazo.lyricplayer.android.views;

import android.graphics.Bitmap;

import com.pelvazo.common.image.BitmapListener;

/**
 * Callback that clears the pending request and shows the processed bitmap.
 */
final class AlbumArtLoadCallback implements BitmapListener {

    /** The album art view that we are adjusting the pending reference on. */
    final VerticalCenteringAlbumArtView view;

    /** Creates a new callback for the given album art view. */
    AlbumArtLoadCallback(final VerticalCenteringAlbumArtView viewP) {
        super();
        view = viewP;
    }

    @Override
    public final void onBitmapLoaded(final Bitmap image) {
        // Cleared first so a later cancelPending does not release a request that has completed.
        view.pendingRequest = null;
        // Goes through showProcessedBitmap so the result is not processed a second time.
        view.showProcessedBitmap(image);
    }

}
