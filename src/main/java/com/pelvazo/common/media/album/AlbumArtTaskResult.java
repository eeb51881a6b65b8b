/*
 * Immutable holder pairing a task type and its request with a bitmap; tryJoin matches on its type
 * and request.
 */
package com.pelvazo.common.media.album;

import android.graphics.Bitmap;

final class AlbumArtTaskResult {

    public final AlbumArtCacheTaskType type;
    
    public final AlbumArtRequest request;
    
    public final Bitmap bitmap;
    
    public AlbumArtTaskResult(AlbumArtCacheTaskType type, AlbumArtRequest request, Bitmap bitmap)
    {
    	this.type = type;
    	this.request = request;
    	this.bitmap = bitmap;
    }
}
