/*
 * Builds the manager's worker threads, naming each "DataCache #" plus a counter that starts at 1,
 * and giving it maximum priority.
 */
package com.pelvazo.lyricplayer.android.cache;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class CacheThreadFactory implements ThreadFactory
{
    final DataCacheManager manager;
    private final AtomicInteger mCount;

    CacheThreadFactory(DataCacheManager manager)
    {
        this.manager = manager;
        mCount = new AtomicInteger(1);
    }
    
    @Override
    public final Thread newThread(Runnable r)
    {
        // getAndIncrement is atomic, so concurrent calls never reuse a number.
        Thread thread = new Thread(r, "DataCache #" + mCount.getAndIncrement());
        
        thread.setPriority(Thread.MAX_PRIORITY);
        
        return thread;
    }

}
