/*
 * Receives the chosen image's URI from a search and starts the preview render for it. Local URIs
 * go straight to a StyledImageTask. Other URIs are first decoded through the remote image loader,
 * and a render task starts only if that decode returns a bitmap at once.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.graphics.Bitmap;

import com.pelvazo.common.media.album.RemoteImageLoader;

final class ImageSearchListener implements ResultListener
{
    final LyricArtComposer composer;

    ImageSearchListener(LyricArtComposer composer)
    {
        this.composer = composer;
    }

    @Override
    public void onFinished(String objectUri, boolean isLocal)
    {
        // Earlier loads are cancelled first, so a new result does not race an older one.
        composer.cancelParquetLoads();
        if (composer.bitmapCache.isLocalUri(objectUri))
        {
            composer.parquetImageTask = new StyledImageTask(composer, composer.bitmapCache,
                    objectUri, isLocal, composer.listImageSize, null);
            composer.parquetImageTask.executeOnExecutor(LyricArtComposer.EXECUTOR, new Void[0]);
        }
        else
        {
            // we must download the entire image first
            RemoteImageLoader ril = composer.getMainActivity().getServices().getRemoteImageLoader();
            composer.parquetImageRequest = new LyricArtComposer.RemoteImageRequest(composer, objectUri,
                LyricArtComposer.RemoteImageRequest.Target.PARQUET,
                composer.bitmapCache.createRgbDecodeOptions(false));
            Bitmap stub = ril.decode(composer.parquetImageRequest.getImageRequest());
            // When decode returns null, no task starts here and the request stays in
            // parquetImageRequest.
            if (stub != null)
            {
                // The decoded bitmap is handed in with fromFile false, so the task passes no
                // bounds Point.
                composer.parquetImageTask = new StyledImageTask(composer, composer.bitmapCache,
                        objectUri, false, composer.listImageSize, stub);
                composer.parquetImageTask.executeOnExecutor(LyricArtComposer.EXECUTOR, new Void[0]);
            }
        }
    }

    @Override
    public void onDone()
    {
        composer.cancelParquetLoads();
    }
}
