/*
 * Base for background tasks yielding an AsyncResult; detachService clears the held service so the
 * task stops referencing it.
 */
package com.pelvazo.lyricplayer.android.cache.storagecache;

import com.pelvazo.common.AsyncResult;

abstract class StorageCacheTask<Result> extends com.pelvazo.common.task.AsyncTaskBase<Void, Void, AsyncResult<Result>> {

    protected StorageCacheService service;

    public StorageCacheTask( StorageCacheService service )
    {
        this.service = service;
    }
    
    public final void detachService() {
        service = null;
    }
    
}
