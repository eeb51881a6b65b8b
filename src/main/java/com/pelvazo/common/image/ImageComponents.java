package com.pelvazo.common.image;

import com.pelvazo.common.media.album.AlbumArtProvider;

/**
 * References to relevant global components that deal with image loading.
 */
public interface ImageComponents {
    /**
     * Single place to fetch the shared image loading pieces.
     */
    public DrawableLoader getDrawableLoader();
    public BitmapDecoder getBitmapDecoder();
    public BitmapProcessor getBitmapProcessor();
    public AlbumArtProvider getAlbumArt();
}
