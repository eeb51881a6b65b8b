/*
 * Deletes one URL's entry from a RemoteImageLoader's disk cache on the loader's executor.
 * doInBackground calls deleteCache, which skips empty URLs and returns any Throwable as the
 * failure. onPostExecute ignores the result.
 */
package com.pelvazo.common.media.album;

import android.text.TextUtils;

import com.pelvazo.common.AsyncResult;
import com.pelvazo.common.cache.DiskCache;

final class DeleteCacheTask extends com.pelvazo.common.task.AsyncTaskBase {

	private RemoteImageLoader loader;
	private final DiskCache storage;
	private final String url;
	
	public DeleteCacheTask(RemoteImageLoader loader, String url) {
		this.loader = loader;
		// Storage is read once here, so the task uses the disk cache the loader held when the task
		// was built.
		this.storage = this.loader.storage;
		this.url = url;
	}


	@Override
	protected final void onPostExecute(Object result) {
		isCancelled();
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return deleteCache();
	}
	
	private AsyncResult<Void> deleteCache() {
		try {
			if (!TextUtils.isEmpty(url)) {
				storage.delete(url);
				new StringBuilder("RemoteImageLoader::TaskDeleteFromCache::doInBackground: deleted cache for[").append(url).append("]");
			}
		} catch (Throwable e) {
			new StringBuilder("RemoteImageLoader::TaskDeleteFromCache::doInBackground: failed[").append(url).append("]");
			return new AsyncResult<Void>(e);
		}
		return new AsyncResult<Void>((Void) null);
	}
}
