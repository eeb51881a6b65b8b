/*
 * Base for background album art tasks that collect matching requests and decide when the work is
 * no longer needed. tryJoin merges an identical GET request into the task, and isAbandoned checks
 * the collected requests to see whether any still needs the result. Both methods are synchronized
 * on the task, so requests and finished change together.
 */
package com.pelvazo.common.media.album;

import android.text.TextUtils;

import com.pelvazo.common.AsyncResult;
import com.pelvazo.common.view.BitmapCache;

import java.util.ArrayList;

abstract class AlbumArtTask<T> extends com.pelvazo.common.task.AsyncTaskBase<Void, Void, AsyncResult<T>> {

    protected final AlbumArtCacheQueue owner;

    public final AlbumArtCache store;

    protected final BitmapCache bitmapCache;

	public final AlbumArtKey key;
	
	protected final AlbumArtCacheTaskType taskType;
	
	protected final ArrayList<AlbumArtRequest> requests;
	
	/**
	 * Once set, isAbandoned returns true straight away and tryJoin refuses new requests.
	 */
	private boolean finished;
	
	public AlbumArtTask(AlbumArtCacheQueue owner, AlbumArtCacheTaskType taskType, AlbumArtRequest request)
	{
        this.owner = owner;
        this.store = owner.owner;
        this.taskType = taskType;
        this.bitmapCache = store.bitmapCache;
        this.key = new AlbumArtKey(request);
        this.requests = new ArrayList<AlbumArtRequest>();
        requests.add(request);
	}
	
    /**
     * The task is still needed while any request is attached or has the 0x100 dataMode bit set;
     * otherwise it is marked finished for good.
     */
    public synchronized final boolean isAbandoned() {
    	if (finished)
    		return true;
    	
    	for (AlbumArtRequest r : requests) {
    		// if request is not detached - we need this item
    		if (!r.isDetached())
    		{
    	    	return false;
    		}
    		// a request with this data mode flag also keeps the task alive
    		if ((r.dataMode & 0x100) != 0)
    		{
    	    	return false;
    		}
    	}
    	
    	// no request needs this task any more
		finished = true;
    	return true;
    }

    public final synchronized boolean tryJoin(AlbumArtTaskResult tsk)
    {
    	// a finished task takes no more requests
    	if (finished)
    		return false;

    	// Merging needs the same task type and only GET tasks merge; the request then joins if it
    	// is the same object as the key's params or matches every field, with two null strings
    	// counting as equal.
    	if (taskType != tsk.type)
    		return false;

    	// only GET tasks are joined
    	if (taskType != AlbumArtCacheTaskType.GET)
    		return false;

    	// if they are identical - merge
    	if (tsk.request == key.params ||
    		(tsk.request != null && key.params != null && 
            TextUtils.equals(tsk.request.artist, key.params.artist) &&
            TextUtils.equals(tsk.request.album, key.params.album) &&
            TextUtils.equals(tsk.request.title, key.params.title) &&
            tsk.request.albumId == key.params.albumId &&
            tsk.request.width == key.params.width &&
            tsk.request.height == key.params.height &&
            tsk.request.reflect == key.params.reflect &&
            tsk.request.dataMode == key.params.dataMode)) {
			// The joined request goes into requests, so it keeps this task alive in isAbandoned.
			requests.add(tsk.request);
    		return true;
    	}

    	return false;
    }
}
