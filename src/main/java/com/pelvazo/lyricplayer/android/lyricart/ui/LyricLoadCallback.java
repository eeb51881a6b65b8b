/*
 * Collects the lyric delivered by a cache load and hands it to the composer when the load
 * finishes, clearing the composer's pending lyric request first.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.common.twapi.model.Lyric;
import com.pelvazo.lyricplayer.android.cache.CacheCallback;

final class LyricLoadCallback implements CacheCallback
{
    final LyricArtComposer composer;
    private Lyric lyric;

    LyricLoadCallback(LyricArtComposer composer)
    {
        this.composer = composer;
        lyric = null;
    }

    @Override
    public void onStarted()
    {
    }

    @Override
    public void onResult(Object result)
    {
        lyric = (Lyric) result;
    }

    @Override
    public void onFinished()
    {
        composer.lyricRequest = null;
        // Receives null when no result arrived; errors are ignored and leave the field unset.
        composer.onLoadingLyricCompleted(lyric);
    }

    @Override
    public void onError(NetworkDataError ndt, int variant)
    {
    }
}
