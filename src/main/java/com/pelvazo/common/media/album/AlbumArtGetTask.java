package com.pelvazo.common.media.album;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.pelvazo.common.AsyncResult;
import com.pelvazo.common.twapi.AlbumArtSize;
import com.pelvazo.common.view.BitmapCache.BitmapType;

/**
 * Loads cover art by trying the custom, library and network sources enabled in the data mode, in
 * that order. In export mode it then writes the found image out and reports only the file path.
 */
final class AlbumArtGetTask extends AlbumArtTask {

	/**
	 * Holds an image that the memory cache also holds, so the export step
	 * does not recycle a bitmap the cache still holds.
	 */
	private Bitmap bitmap;
	
	public AlbumArtGetTask(AlbumArtCacheQueue owner, AlbumArtRequest request, boolean export) {
		super(owner, export ? AlbumArtCacheTaskType.EXPORT : AlbumArtCacheTaskType.GET, request);
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		final AsyncResult<AlbumArtResult> pair = (AsyncResult<AlbumArtResult>)result;

		Bitmap bmp = null;
		String exportedPath = null;
		AlbumArtSource from = null;
		
		if (!isCancelled()) {
			owner.onTaskFinished(this);
			if (null != pair && null != pair.result) {
				bmp = pair.result.bitmap;
				from = pair.result.source;
				exportedPath = pair.result.exportedPath;
			}
			
			// A cancelled task recycles its bitmap instead of caching or delivering it.
			if (isAbandoned()) {
				if (null != bmp) {
					bmp.recycle();
				}
			} else {
				// save the result in the bitmap cache -- either the failure (null)
				// will be added, or the successfully loaded image
				if (taskType != AlbumArtCacheTaskType.EXPORT) {
					bitmapCache.putBitmapWithTtl(BitmapType.COVER, key.params.toCacheUri(), bmp, 60000L);
				}
				
				// An export result carries only the path, so bmp is null here and only requests
				// with skipEmpty set are told.
				for (AlbumArtRequest req : (Iterable<AlbumArtRequest>) requests) {
					// empty results only go to requests that accept them
					if (bmp == null && !req.skipEmpty)
						continue;
					
					AlbumArtCache.sendResultInternal(req, taskType, bmp, from, exportedPath);
				}
				
			}
		}
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		return fetchArt();
	}

	/** @return the found art with its source and the export path, or the failure */ 
	private AsyncResult<AlbumArtResult> fetchArt() {
		AlbumArtResult result = new AlbumArtResult();
		
		try {
			// do/while(false) lets each source break straight to the export step once art is found
			// or the task is cancelled.
			do {
				final boolean memCacheAllowed;
				
				if (isAbandoned()) {
					new StringBuilder("AlbumArtCache2::TaskGet::doInBackground: [").append(key.params).append("] canceled before start");
					break;
				}
				
				// Bit 0 allows memory-cache lookups. It is one of the 0x101 bits that buildUri
				// leaves out of the cache key.
				memCacheAllowed = ((key.params.dataMode & 1) != 0);
				
				if (taskType == AlbumArtCacheTaskType.EXPORT && memCacheAllowed) {
					// when exporting, check the memory cache first
					bitmap = bitmapCache.getBitmap(BitmapType.COVER, key.params.toCacheUri());
					if (bitmap != null) {
						new StringBuilder("AlbumArtCache2::TaskGet::doInBackground: [").append(key.params).append("] export got image from memory cache");
						result.bitmap = bitmap;
						break;
					}
				}
			
				// The source is set before each attempt, so after a full miss it names the last
				// enabled source.
				if ((key.params.dataMode & AlbumArtSource.CUSTOM.flag) != 0) {
					result.source = AlbumArtSource.CUSTOM;
					
					if (key.hasSong) {
						result.bitmap = new OperationCustom(this, true/*song*/).execute();
						if (result.bitmap != null) {
							new StringBuilder("AlbumArtCache2::TaskGet::doInBackground: [").append(key.params).append("] got custom art for song");
							break;
						}
						if (isAbandoned()) {
							new StringBuilder("AlbumArtCache2::TaskGet::doInBackground: [").append(key.params).append("] canceled after custom.song");
							break;
						}
					}
					if (key.hasAlbum) {
						result.bitmap = new OperationCustom(this, false/*song*/).execute();
						if (result.bitmap != null) {
							new StringBuilder("AlbumArtCache2::TaskGet::doInBackground: [").append(key.params).append("] got custom art for album");
							break;
						}
						if (isAbandoned()) {
							new StringBuilder("AlbumArtCache2::TaskGet::doInBackground: [").append(key.params).append("] canceled after custom.album");
							break;
						}
					}
				}
	
				if ((key.params.dataMode & AlbumArtSource.LIBRARY.flag) != 0) {
					result.source = AlbumArtSource.LIBRARY;
	
					if (key.params.albumId > 0) {
						result.bitmap = new AlbumArtLibraryLoader(this).execute();
						if (result.bitmap != null) {
							new StringBuilder("AlbumArtCache2::TaskGet::doInBackground: [").append(key.params).append("] got art from media library");
							break;
						}
						if (isAbandoned()) {
							new StringBuilder("AlbumArtCache2::TaskGet::doInBackground: [").append(key.params).append("] canceled after library");
							break;
						}
					}
				}
			
				if ((key.params.dataMode & AlbumArtSource.NETWORK.flag) != 0) {
					result.source = AlbumArtSource.NETWORK;
					
					AlbumArtSize preferredSize;
					boolean songRequest;
					String canonicalUri;
					
					// determine if we're using song matching or album matching
					songRequest = !key.hasAlbum;
					
					// check the memory cache under the network key first
					canonicalUri = key.params.buildUri(songRequest, AlbumArtSource.NETWORK.flag, false);
					if (memCacheAllowed) {
						result.bitmap = bitmapCache.getBitmap(BitmapType.COVER, canonicalUri);		
						if (result.bitmap != null) {
							new StringBuilder("AlbumArtCache2::TaskGet::doInBackground: [").append(key.params).append("] got network image from memory cache");
							bitmap = result.bitmap;
							break;
						}
					}
					
					// create a list of all available sizes in order of preference from the preferred
					// size outwards (larger then smaller)
					
					final AlbumArtSize[] allSizes = AlbumArtSize.values();
					// Holds every size exactly once: the preferred size, then higher ordinals,
					// then lower ones, nearest first. With five sizes and the preferred size at
					// ordinal 2, the order is 2, 3, 4, 1, 0.
					final AlbumArtSize[] sizesToTry = new AlbumArtSize[allSizes.length];
					int writeIdx = 0;
					
					// LARGE is used when the request has no size or when no size covers it.
					preferredSize = AlbumArtSize.LARGE;
					if (!key.hasNoSize) {				
						// Picks the first size in enum order whose pixels cover the larger side.
						// For 300x200 this is the first size with pixels >= 300.
						final int maxDim = Math.max(key.params.width, key.params.height);
						for (AlbumArtSize size : allSizes) {
							if (size.pixels >= maxDim) {
								preferredSize = size;
								break;
							}
						}
					}
					
					sizesToTry[writeIdx++] = preferredSize;
					for (int i = 1 + preferredSize.ordinal(); i < allSizes.length; ++i) {
						sizesToTry[writeIdx++] = allSizes[i];
					}
					for (int i = preferredSize.ordinal() - 1; i >= 0; --i) {
						sizesToTry[writeIdx++] = allSizes[i];
					}
					
					for (int trial = 0; trial < sizesToTry.length; ++trial) {
						result.bitmap = new GetFromNetworkOperation(this, sizesToTry[trial], songRequest, taskType != AlbumArtCacheTaskType.EXPORT).execute();
	
						if (result.bitmap != null) {
							new StringBuilder("AlbumArtCache2::TaskGet::doInBackground: [").append(key.params).append("] got art for ").append(songRequest ? "song" : "album").append(" from network sz=").append(sizesToTry[trial]);
							break;
						}
						if (isAbandoned()) {
							new StringBuilder("AlbumArtCache2::TaskGet::doInBackground: [").append(key.params).append("] canceled after network.").append(songRequest ? "song" : "album").append(" sz=").append(sizesToTry[trial]);
							break;
						}
					}
					// Cancelling inside the size loop leaves without caching the miss, so an
					// unfinished fetch is never stored as "no art".
					if (isAbandoned()) {
						break;
					}
					
					// store the network result (or the miss) in the memory cache
					bitmapCache.putBitmapWithTtl(BitmapType.COVER, canonicalUri, result.bitmap, 60000L);
					bitmap = result.bitmap;
					
					// don't continue to sources further down the list if we actually found an image
					// and didn't just get a null (bitmap = null)
					if (result.bitmap != null) {
						break;
					}
				}
				
				// Reached only when every enabled source missed, so result.bitmap is null.
				new StringBuilder("AlbumArtCache2::TaskGet::doInBackground: [").append(key.params).append("] not found");
			} while (false);
			
			// The export replaces the result with one holding only the written path. Its bitmap
			// and source stay null.
			if (taskType == AlbumArtCacheTaskType.EXPORT) {
				final Bitmap origBitmap = result.bitmap;
				
				result = new AlbumArtResult();
				
				do {
					if (isAbandoned()) {
						new StringBuilder("AlbumArtCache2::TaskGet::doInBackground: [").append(key.params).append("] canceled after get");
						break;
					}
	
					if (origBitmap == null) {
						new StringBuilder("AlbumArtCache2::TaskGet::doInBackground: [").append(key.params).append("] got no art for export");
						break;
					}
					
					final String path = new OperationCustom(this, true).exportImage(origBitmap);
					if (TextUtils.isEmpty(path)) {
						new StringBuilder("AlbumArtCache2::TaskGet::doInBackground: [").append(key.params).append("] export failed");
						break;
					}
					
					new StringBuilder("AlbumArtCache2::TaskGet::doInBackground: [").append(key.params).append("] exported to[").append(path).append("]");
					result.exportedPath = path;
				} while (false);
						
				
				// Recycles the loaded image after export, except the one held in the field, which
				// the memory cache still holds.
				if (origBitmap != null) {
					if (origBitmap != bitmap) {
						origBitmap.recycle();
					}
				}
			}
		} catch (Throwable e) {
			// Any Throwable is returned as the failure rather than thrown. onPostExecute(...) then finds no
			// result and caches and delivers null art.
			new StringBuilder("AlbumArtCache2::TaskGet::doInBackground: [").append(key.params).append("] failed");
			return new AsyncResult<AlbumArtResult>(e);
		}
		
		return new AsyncResult<AlbumArtResult>(result);
	}
	
}
