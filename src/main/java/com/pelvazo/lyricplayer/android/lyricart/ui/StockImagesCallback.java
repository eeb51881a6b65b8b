/*
 * Receives the stock image list from a cache load, stores it on the composer when it differs from
 * the current list, and refreshes the image tab. onFinished clears the composer's pending request
 * and refreshes again, so the tab is redrawn even when no result arrived. Errors are ignored.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.lyricplayer.android.cache.CacheCallback;
import com.pelvazo.lyricplayer.android.lyricart.twapi.StockImageDesc;

import java.util.ArrayList;

final class StockImagesCallback implements CacheCallback
{
    final LyricArtComposer composer;

    StockImagesCallback(LyricArtComposer composer)
    {
        this.composer = composer;
    }

    @Override
    public void onStarted()
    {
    }

    @Override
    public void onResult(Object result)
    {
        @SuppressWarnings("unchecked")
        ArrayList<StockImageDesc> d = (ArrayList<StockImageDesc>) result;
        new StringBuilder("LyricArtComposer::startGettingStockImages::onCacheDataReady: d.cnt=").append(d.size());
        // refresh the entire ui if the list has changed
        if (!composer.stockImages.equals(d))
        {
            // The received list object itself is kept.
            composer.stockImages = d;
            new StringBuilder("LyricArtComposer::startGettingStockImages::onCacheDataReady: new stock images: ").append(composer.stockImages);
            composer.refreshImages();
        }
    }

    @Override
    public void onFinished()
    {
        new StringBuilder("LyricArtComposer::startGettingStockImages::onStopLoad: d.cnt=").append(composer.stockImages != null ? composer.stockImages.size() : 0);
        composer.imagesRequest = null;
        // Runs on every finish, after any onResult.
        composer.refreshImages();
    }

    @Override
    public void onError(NetworkDataError ndt, int variant)
    {
    }
}
