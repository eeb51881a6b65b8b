/*
 * Background task that runs the storage cache's serviceOperation and wraps the outcome in an
 * AsyncResult, holding either the thrown Throwable or a null success value. doInBackground does
 * the work, and onPostExecute tells the owning service the task finished unless the task was
 * cancelled or the service is null.
 */
package com.pelvazo.lyricplayer.android.cache.storagecache;

import com.pelvazo.common.AsyncResult;

final class ClearCacheTask extends StorageCacheTask
{
    private StorageCacheImpl _cacheStore;

    public ClearCacheTask(StorageCacheService hc)
    {
        super(hc);
        _cacheStore = service.getStorageCache();
    }

    private AsyncResult<Void> clearCache()
    {
        try
        {
            _cacheStore.serviceOperation();
        }
        catch (Throwable t)
        {
            // Any Throwable, Errors included, becomes a failed result instead of escaping
            // doInBackground.
            return new AsyncResult<Void>(t);
        }
        return new AsyncResult<Void>((Void) null);
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        if (!isCancelled() && service != null)
            service.onTaskFinished();
    }

    @Override
    protected final Object doInBackground(Object... params)
    {
        return clearCache();
    }
}
