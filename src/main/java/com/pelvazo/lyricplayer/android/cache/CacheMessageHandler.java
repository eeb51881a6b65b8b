/*
 * Receives delayed messages on the thread that built the manager and turns message 1 into a
 * cleanup task queued on the manager's background executor.
 */
package com.pelvazo.lyricplayer.android.cache;

import android.os.Handler;
import android.os.Message;

final class CacheMessageHandler extends Handler {
	final DataCacheManager manager;
	CacheMessageHandler(DataCacheManager manager)
	{
		this.manager = manager;
	}
	@Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // try to automatically clear the cache if expired
            case 1:
            	manager.execute( new CacheCleanupTask(manager) );
            break;
        }
    }
}
