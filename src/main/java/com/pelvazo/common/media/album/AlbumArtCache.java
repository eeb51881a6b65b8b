package com.pelvazo.common.media.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;

import com.pelvazo.common.AndroidUtils;
import com.pelvazo.common.cache.DiskCache;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.view.BitmapCache;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.concurrent.Executor;

public final class AlbumArtCache implements AlbumArtProvider {
	/**
	 * Shared by every cache; each queue runs its current task on it.
	 */
	static final Executor executor = com.pelvazo.common.task.AsyncTaskBase.createExecutor("AlbumArtCache2", 10, 256);
	/**
	 * PNG is lossless, so the quality value of 0 does not lower output quality.
	 */
	static final Bitmap.CompressFormat imageCompressFormat = Bitmap.CompressFormat.PNG;
	static final int imageCompressQuality	= 0;
	
	final Context context;
	final DiskCache cacheStore;
	final BitmapCache bitmapCache;
	final PelvaZoProtocol networkClient;
	final BitmapFactory.Options decodeOptions;
	/**
	 * One queue per artist/album key. scheduleTask adds queues only on the main thread, and a
	 * queue removes itself once it has no current or pending task.
	 */
	final LinkedHashMap<AlbumArtCacheKey, AlbumArtCacheQueue> pendingTasks;
	private final Handler handler;

	// -----------------------------------------------------------------
	// public methods
		
	public AlbumArtCache(Context context, DiskCache cacheStore, BitmapCache bitmapCache, PelvaZoProtocol networkClient) {
		this.context = context;
		this.cacheStore = cacheStore;
		this.bitmapCache = bitmapCache;
		this.networkClient = networkClient;
		
		decodeOptions = new BitmapFactory.Options();
		// RGB_565 has no alpha and uses 2 bytes per pixel: a 300x300 cover takes 180,000 bytes
		// instead of 360,000 with ARGB_8888.
		decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		
		pendingTasks = new LinkedHashMap<AlbumArtCacheKey, AlbumArtCacheQueue>();
		// The handler binds to the constructing thread's looper, so empty results are delivered on
		// that thread; construct on a looper thread.
		handler = new CacheHandler(this);
	}
	
	/**
	 * Loads an image related to a song.
	 * On a memory cache hit the bitmap is returned and no task is scheduled.
	 * Otherwise null is returned and a GET task is scheduled; its result is delivered to the request's listener via onArtLoaded().
	 */
	@Override
	public final Bitmap loadBitmap(AlbumArtRequest request) {
		Bitmap b = null;
		
		if (null != request) {
			// bit 1 of the data mode allows reading
			if (0 != (request.dataMode & 1)) {
				// Check if we already have the bitmap in memory-cache
				b = this.bitmapCache.getBitmap(BitmapCache.BitmapType.COVER, request.toCacheUri());
				if (null != b) {
					// Memory-cache hit
					new StringBuilder("AlbumArtCache2::get: got from memory cache[")
						.append(request).append("]");
				}
			}
			
			// Also reached when dataMode disallows reading: the memory cache is skipped and a GET
			// is still scheduled.
			if (null == b){
				// Image wasn't in memory cache: schedule a GET task

				AlbumArtTaskResult result = new AlbumArtTaskResult(AlbumArtCacheTaskType.GET, request, null);
				scheduleTask(result);
			}
			
		}
		// A null request returns null and schedules nothing.
		return b;
	}
	
	/**
	 * Asynchronously cache this bitmap as the custom art of the song/album.
	 */
	public final void putCustom(AlbumArtRequest request, Bitmap image) {
		AlbumArtTaskResult result = new AlbumArtTaskResult(AlbumArtCacheTaskType.PUT_CUSTOM, request, image);
		scheduleTask(result);
	}
	
	/**
	 * Asynchronously export the art of the request.
	 */	
	public final void requestExport(AlbumArtRequest request) {
		AlbumArtTaskResult result = new AlbumArtTaskResult(AlbumArtCacheTaskType.EXPORT, request, null);
		scheduleTask(result);
	}
	
	// -----------------------------------------------------------------
	// internal utilities

	/**
	 * Queue a task on the queue of its cache key. Only done on the main thread.
	 * Requests without artist, or without both album and title, get an empty result posted to their listener.
	 */
	private void scheduleTask(AlbumArtTaskResult task) {
		boolean postEmptyResult = false;
		
		// Off the main thread, or with a null request, the task is dropped without any result
		// being posted.
		if (AndroidUtils.isMainThread() && null!= task.request) {
			// With no listener nobody could receive a result, so nothing is queued or posted.
			if (null == task.request.listener) {
				new StringBuilder("AlbumArtCache2::scheduleTask: no listener [").append(task.request).append("]");
			} else if (TextUtils.isEmpty(task.request.artist)) {
				new StringBuilder("AlbumArtCache2::scheduleTask: no artist [").append(task.request).append("]");
				postEmptyResult = true;
			} else if (TextUtils.isEmpty(task.request.album) && TextUtils.isEmpty(task.request.title)) {
				new StringBuilder("AlbumArtCache2::scheduleTask: neither album nor song title [").append(task.request).append("]");
				postEmptyResult = true;
			} else {
				// Seems OK. Schedule the task
				AlbumArtCacheKey key = new AlbumArtCacheKey(task.request);
				AlbumArtCacheQueue queue = pendingTasks.get(key);
				if (null == queue) {
					queue = new AlbumArtCacheQueue(this, key);
					pendingTasks.put(key, queue);
				}
				queue.enqueue(task);
			}
		}
		
		if (postEmptyResult) {
			// The task can't be run, so its empty result is posted through the handler
			handler.sendMessage(handler.obtainMessage(CacheHandler.MSG_POST_RESULT, task));
		}
	}
	
	/**
	 * Hands a task's outcome to the request's listener; a request detached since gets nothing.
	 */
	static void sendResultInternal(AlbumArtRequest request, AlbumArtCacheTaskType type, Bitmap bitmap, AlbumArtSource from, String exportedPath) {
		AlbumArtListener listener = request.listener;
		if (null != listener) {
			listener.onArtLoaded(request, type, bitmap, from, exportedPath);
		}
	}
	
	/**
	 * Returns null for a null image, a failed compress, or any Throwable, such as running out of
	 * memory while the stream grows.
	 */
	static byte[] encodeImage(Bitmap image) {
		byte[] encoded = null;
		try {
			if (null!=image) {
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				if (!image.compress(AlbumArtCache.imageCompressFormat, AlbumArtCache.imageCompressQuality, byteArrayOutputStream)) {
					new StringBuilder("AlbumArtCache2::encodeImage: compress failed[w=").append(image.getWidth()).append(", h=").append(image.getHeight()).append("]");
				} else {
					encoded = byteArrayOutputStream.toByteArray();
				}
			}
		} catch (Throwable e) { } // NOPMD.AvoidCatchingThrowable
		return encoded;
	}
	
	/**
	 * A sentinel compared by identity to mean "present but not decoded". It is never recycled.
	 */
	final static Bitmap emptyBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);  // cached app-wide
}
