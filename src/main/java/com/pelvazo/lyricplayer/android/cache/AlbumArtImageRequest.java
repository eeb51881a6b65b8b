/*
 * Bridges an album art bitmap request to the album art cache. The constructor turns the request
 * URL into an AlbumArtRequest with itself as listener, and loadBitmap asks the loader's album art
 * source for that task. onArtLoaded then hands any loaded bitmap to the original request's
 * listener, ignoring the art source and cache details it is given.
 */
package com.pelvazo.lyricplayer.android.cache;

import android.graphics.Bitmap;

import com.pelvazo.common.image.BitmapDecodeCallback;
import com.pelvazo.common.image.BitmapRequest;
import com.pelvazo.common.media.album.AlbumArtCacheTaskType;
import com.pelvazo.common.media.album.AlbumArtListener;
import com.pelvazo.common.media.album.AlbumArtRequest;
import com.pelvazo.common.media.album.AlbumArtSource;

final class AlbumArtImageRequest
implements AlbumArtListener
{
    private CacheImageLoader owner;
    private BitmapRequest request;
    private AlbumArtRequest task;

    @Override
    public final void onArtLoaded(AlbumArtRequest task, AlbumArtCacheTaskType cacheTaskType,  Bitmap bitmap, AlbumArtSource source, String s) {
        BitmapDecodeCallback bitmapListener = this.request.getListener();
        if(bitmapListener != null) {
            bitmapListener.onBitmapDecoded(this.request, bitmap);
        }
    }
    
    public final Bitmap loadBitmap() {
        return this.owner.albumArtSource.loadBitmap(this.task);
    }
    
    public AlbumArtImageRequest(CacheImageLoader loader, BitmapRequest request) {
        this.owner = loader;
        this.request = request;
        this.task = AlbumArtRequest.fromUri(request.getUrl(), this);
    }
}
