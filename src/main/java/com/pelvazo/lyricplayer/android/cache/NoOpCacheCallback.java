/*
 * Provides a CacheCallback that does nothing on start, result, error or finish. It only keeps a
 * reference to the DataCacheManager it was created with.
 */
package com.pelvazo.lyricplayer.android.cache;

import com.pelvazo.common.network.NetworkDataError;

final class NoOpCacheCallback
implements CacheCallback
{
    final DataCacheManager owner;

    @Override
    public final void onError(NetworkDataError networkDataError, int n) {
    }
    
    @Override
    public final void onFinished() {
    }
    
    @Override
    public final void onResult(Object object) {
    }
    
    @Override
    public final void onStarted() {
    }

    NoOpCacheCallback(DataCacheManager owner) {
        this.owner = owner;
    }
}
