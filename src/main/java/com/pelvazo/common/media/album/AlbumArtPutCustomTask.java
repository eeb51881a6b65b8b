/*
 * Stores a given bitmap as custom art for a song or album, then notifies the waiting requests.
 * doInBackground runs putArt, which hands the bitmap to OperationCustom and returns whether the
 * store worked, or the failure. onPostExecute tells the owner queue the task is finished and,
 * unless the task was abandoned, sends every collected request a result with no bitmap and source
 * CUSTOM.
 */
package com.pelvazo.common.media.album;

import android.graphics.Bitmap;

import com.pelvazo.common.AsyncResult;
import com.pelvazo.common.view.BitmapCache.BitmapType;

final class AlbumArtPutCustomTask extends AlbumArtTask {
	private final Bitmap bitmap;
	
	/**
	 * The task is queued under type GET, so listeners receive GET as the request type for a put.
	 */
	public AlbumArtPutCustomTask(AlbumArtCacheQueue owner, AlbumArtRequest request, Bitmap bitmap) {
		super(owner, AlbumArtCacheTaskType.GET, request);
		this.bitmap = bitmap;
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		final AsyncResult<Boolean> pair = (AsyncResult<Boolean>)result;
		
		// A cancelled task neither reports to the owner nor notifies requests; an abandoned one
		// reports to the owner but notifies no one.
		if (!isCancelled()) {
			owner.onTaskFinished(this);
			if (!isAbandoned()) {
				boolean success = false;
				if (null != pair && null != pair.result) {
					success = pair.result.booleanValue();
				}
				
				bitmapCache.getBitmapAge(BitmapType.COVER, key.params.buildUri(key.hasSong, 0, true));
				
				// Every request gets a null bitmap with source CUSTOM, whatever the outcome of the
				// put.
				for (AlbumArtRequest req : (Iterable<AlbumArtRequest>) requests) {
					AlbumArtCache.sendResultInternal(req, taskType, null, AlbumArtSource.CUSTOM, null);
				}
			}
		}
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		return putArt();
	}

	/** @return whether the custom art was stored, or the failure */ 
	private AsyncResult<Boolean> putArt() {
		boolean success = false;
		
		try {
			do {
				// An abandoned task skips the put and returns false.
				if (isAbandoned()) {
					new StringBuilder("AlbumArtCache2::TaskPutCustom::doInBackground: [").append(key.params).append("] canceled before start");
					break;
				}
				
				// key.hasSong chooses whether the art is stored for the song or for the album.
				success = new OperationCustom(this, key.hasSong).put(bitmap);
				if (!success) {
					new StringBuilder("AlbumArtCache2::TaskPutCustom::doInBackground: [").append(key.params).append("] put failed");
					break;
				}
			} while (false);
		} catch (Throwable e) {
			new StringBuilder("AlbumArtCache2::TaskPutCustom::doInBackground: [").append(key.params).append("] failed");
			return new AsyncResult<Boolean>(e);
		}
		return new AsyncResult<Boolean>(success);
	}
}
