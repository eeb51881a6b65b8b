/*
 * Serves remote images as a BitmapDecoder. On a hit, decode returns the bitmap from the memory
 * cache. On a miss it joins the request to a pending GetImageTask that accepts it, or starts a new
 * task on the shared executor and records it in pendingTasks. removeFromCache deletes a disk entry
 * through DeleteCacheTask on the same executor. The static helpers turn stored ETag or
 * Last-Modified values into conditional-request validators, save them back or set an expiry, and
 * decode downloaded bytes.
 */
package com.pelvazo.common.media.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.pelvazo.common.cache.DiskCache;
import com.pelvazo.common.cache.DiskCacheEntry;
import com.pelvazo.common.http.CacheValidators;
import com.pelvazo.common.http.NetworkResult;
import com.pelvazo.common.http.TrimmedBytes;
import com.pelvazo.common.image.BitmapDecoder;
import com.pelvazo.common.image.BitmapRequest;
import com.pelvazo.common.view.BitmapCache;

import java.util.ArrayList;
import java.util.concurrent.Executor;

final public class RemoteImageLoader implements BitmapDecoder {

	/**
	 * Tasks started by decode, searched in order so that a request joins the first task that
	 * accepts it.
	 */
	final ArrayList<GetImageTask> pendingTasks;
	BitmapCache memoryCache;
	final DiskCache storage;
	
	public RemoteImageLoader(BitmapCache memoryCache, DiskCache storage) {
		this.memoryCache = memoryCache;
		this.storage = storage;
		pendingTasks = new ArrayList<GetImageTask>();
	}

	public BitmapCache getCache() { return memoryCache; }

	@Override
	public Bitmap decode(BitmapRequest request) {
		Bitmap bitmap = null;
		
		// On a miss decode returns null after joining or starting a load.
		bitmap = memoryCache.getBitmap(request.getType(), request.getUrlHash());
		if (bitmap == null) {
			int i, c;
			
			// join a pending task for the same image if there is one
			for (i = 0, c = pendingTasks.size(); i < c; ++i) {
				if (pendingTasks.get(i).tryAddRequest(request)) {
					break;
				}
			}
			
			// i reaches c only when no pending task took the request, which includes the case of
			// an empty list.
			if (i >= c) {
				GetImageTask t = new GetImageTask(this, request);
				t.executeOnExecutor(executor, new Void[0]);
				pendingTasks.add(t);
			}
		}
		
		return bitmap;
	}
	
	public void removeFromCache(String url) {
		if (!TextUtils.isEmpty(url)) {
			new DeleteCacheTask(this, url).executeOnExecutor(executor, new Void[0]);
		}
	}

	/**
	 * One executor shared by every loader for both image and delete tasks.
	 */
	final private static Executor executor = com.pelvazo.common.task.AsyncTaskBase.createExecutor("RemoteImageLoader", 10, 256);
	
	/*
	 * util
	 */
	
	static CacheValidators readCacheHeaders(DiskCacheEntry entry) {
		CacheValidators validators = null;
		
		// No entry gives null. Otherwise validators are returned, with useConditional set only for
		// a stored ETag or a positive numeric Last-Modified. An ETag wins over Last-Modified, and
		// an unparsable date returns validators with useConditional false.
		if (entry != null) {
			validators = new CacheValidators();
			final String etag = entry.extras.get("ETag");
			if (!TextUtils.isEmpty(etag)) {
				validators.etag = etag;
				validators.useConditional = true;
			} else { 
				final String last = entry.extras.get("Last-Modified");
				if (!TextUtils.isEmpty(last)) {
					long value = 0;
					
					try {
						// writeCacheHeaders stores Last-Modified as a decimal millisecond count,
						// which is what this parse expects.
						value = Long.parseLong(last);
					} catch (Exception e) {
						new StringBuilder("RemoteImageLoader::fetchNetwowkCachedDataFromStorageCacheItem: parseLong failed[").append(last).append("]");
						return validators;
					}
					
					if (value > 0L) {
						validators.lastModified = value;
						validators.useConditional = true;
					}
				}
			}
		}
		
		return validators;
	}	
	
	/**
	 * A null result leaves the entry unchanged; saving an ETag or Last-Modified leaves timeExpire
	 * as it was.
	 */
	static void writeCacheHeaders(DiskCacheEntry entry, NetworkResult result, long ttl) {
		if (result != null) {
			// trust etags first, lastmodified second and server expiration times last
			if (!TextUtils.isEmpty(result.etag)) {
				entry.extras.put("ETag", result.etag);
			} else if (result.lastModified > 0) {
				entry.extras.put("Last-Modified", Long.toString(result.lastModified));
			} else {
				// expire at the server's time, but no earlier than now and no later than now + ttl
				final long now = System.currentTimeMillis();
				// Example with now 1000 and ttl 500: expires 800 gives 1000, 1200 gives 1200, and
				// 9000 gives 1500.
				entry.timeExpire = Math.min(
					now+ttl,
					Math.max(now, result.expires)
				);
			}
		}
	}
	
	/**
	 * Returns null for null or empty data and for any Throwable while decoding; only the first
	 * data.length bytes of data.data are read.
	 */
	static Bitmap decodeBitmap(TrimmedBytes data, BitmapFactory.Options opts) {
		Bitmap bmp = null;
		
		if (data != null && data.length > 0) {
			try {
				bmp = BitmapFactory.decodeByteArray(data.data, 0, data.length, opts);
			} catch (Throwable t) {
				// malformed image
			}
		}
		
		return bmp;
	}
}
