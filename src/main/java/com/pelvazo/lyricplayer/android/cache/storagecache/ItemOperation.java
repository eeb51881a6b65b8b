/*
 * Base for queued operations on one cached item: each holds its type, the owning cache and the
 * pending-item queue it sits in. getItem waits for the operation's turn, then takes the head from
 * cachedItem, the cache's in-memory heads or the disk store, marks expired heads, and passes the
 * outcome to completeOperation. The stream helpers remove stream files from the cache directory,
 * and deleteAllStreams catches its exceptions instead of throwing.
 */
package com.pelvazo.lyricplayer.android.cache.storagecache;

import android.text.TextUtils;

import java.io.File;

abstract class ItemOperation {
	
	public final ItemOperationType type;
	
	public boolean waitOnQueue;
	
	public final StorageCacheImpl cache;
	
	/**
	 * Read as queue.key by getItem and the stream helpers, so it is expected to be set before they
	 * run.
	 */
	public PendingItem queue;
	
	/**
	 * When non-null, getItem returns it instead of loading, a stored failure included.
	 */
	protected ItemResult<ItemHeadDataImpl> cachedItem;

	
	protected ItemOperation(final ItemOperationType type, final StorageCacheImpl cache) {
		this.type = type;
		this.cache = cache;
	}
	
	
	protected final ItemResult<ItemHeadDataImpl> getItem(final boolean forWriting) {
		ItemResult<?> result = ItemResult.failure(CompletionCode.GENERIC_FAILURE);
		
		try {
			CacheCheck check = null;
			if (forWriting) {
				// Writers wait with an ActiveQueueCheck, so they proceed only when no writing
				// operation precedes them and the queue has a result; readers pass null.
				check = new ActiveQueueCheck(this);
			}
			// failure() only wraps the wait's code for testing; a code of OK makes isFailure
			// false.
			result = ItemResult.failure(cache.awaitTurn(this, check));
			if (ItemResult.isFailure(result)) {
				new StringBuilder("ItemOperation::getItem:[").append(type).append("] waitOnQueue failed[").append(queue.key)
						.append("]:").append(result);
				return ItemResult.propagateFailure(result);
			}
				
			if (cachedItem != null) {
				result = cachedItem;
				if (ItemResult.isFailure(result)) {
					new StringBuilder("ItemOperation::getItem:[").append(type).append("] replicate failure[").append(queue.key)
							.append("]:").append(result);
				}
			} else {
				
				// The in-memory head is tried first, and the disk store is asked only if the cache
				// has none.
				result = ItemResult.success(cache.getCachedHead(queue.key));
				if (ItemResult.isEmpty(result)) {
					result = cache.diskStore.getItemByUri(queue.key);
				}
				if (ItemResult.isFailure(result)) {
					new StringBuilder("ItemOperation::getItem:[").append(type).append("] loading failed[").append(queue.key)
							.append("]:").append(result);
					result = ItemResult.propagateFailure(result);
				} else if (ItemResult.isEmpty(result)) {
					// Item not found! 
					if (this.type == ItemOperationType.HEAD) {
						new StringBuilder("ItemOperation::getItem:[").append(type).append("] not found[").append(queue.key)
								.append("]");
					}
				} else if (((ItemHeadDataImpl)result.data).isNormal() && ((ItemHeadDataImpl)result.data).timeExpire > 0 && ((ItemHeadDataImpl)result.data).timeExpire <= System.currentTimeMillis()) {
					// Item is expired: mark a copy as expired
					result = ItemResult.success(new ItemHeadDataImpl((ItemHeadDataImpl)result.data));
					((ItemHeadDataImpl)result.data).status = ItemHeadDataImpl.Status.EXPIRED;
					final CompletionCode updateResult = cache.diskStore.updateItemStatus(((ItemHeadDataImpl)result.data));
					if (updateResult != CompletionCode.OK) {
						new StringBuilder("ItemOperation::getItem:[").append(type).append("] updateItemStatus[")
								.append(queue.key).append("]:").append(updateResult);
					}
				}
				
				// Every load outcome, failures and empty results included, reaches
				// completeOperation before returning.
				cache.completeOperation(this, (ItemResult<ItemHeadDataImpl>) result);
			}
		} catch (Exception e) {
			new StringBuilder("ItemOperation::getItem:[").append(type).append("] failed[").append(queue.key).append("]");
	    	result = ItemResult.failure(CompletionCode.GENERIC_FAILURE);
		}
	    
		return (ItemResult<ItemHeadDataImpl>) result;
	}
	
	/**
	 * Removes only stream files, not their database rows; a missing directory or an exception is
	 * swallowed.
	 */
	protected final void deleteAllStreams(final ItemHeadDataImpl item) {
		ItemResult<?> result;
		try {
			if (item == null) {
				new StringBuilder("ItemOperation::execute:[").append(type).append("] uri[").append(queue.key)
						.append("]: no item");
			} else if (!item.streams.isEmpty()) {
				result = cache.diskStore.getCacheDir();
				if (ItemResult.isEmpty(result)) {
					new StringBuilder("ItemOperation::execute:[").append(type).append("] uri[").append(queue.key)
							.append("]: getDir failed: ").append(result);
				} else {
					File dir = (File)result.data;
					for (final StreamInfo stream : item.streams.values()) {
						deleteStreamFile(dir, stream);
					}
				}
			}
		} catch (Exception e) {
			new StringBuilder("ItemOperation::execute:[").append(type).append("] uri[").append(queue.key)
					.append("]: deleting streams failed");
		}
	}
	
	/**
	 * Expects a non-null streamInfo: a missing file is left alone, a directory is removed with rm
	 * -r in a child process because File.delete fails on non-empty directories, and a plain file
	 * goes through File.delete.
	 */
	protected final void deleteStreamFile(final File streamDir, final StreamInfo streamInfo) {
		if (TextUtils.isEmpty(streamInfo.file)) {
			new StringBuilder("ItemOperation::deleteStreamOnStorage:[").append(type).append("] uri[").append(queue.key)
					.append("]: no filename for uri[").append(streamInfo.file).append("]");
		} else { 
			
			final File streamFile = new File(streamDir, streamInfo.file);
			if (!streamFile.exists()) {
				new StringBuilder("ItemOperation::deleteStreamOnStorage:[").append(type).append("] uri[").append(queue.key)
						.append("]: file not found[").append(streamFile.getAbsolutePath()).append("]");
			} else if (!streamFile.isFile()) {
				new StringBuilder("ItemOperation::deleteStreamOnStorage:[").append(type).append("] uri[").append(queue.key)
						.append("]: not a file[").append(streamFile.getAbsolutePath()).append("]");
				try {
					Runtime.getRuntime().exec(new String[] {"rm", "-r", streamFile.getAbsolutePath()}).waitFor();
				} catch (Exception e) {
					new StringBuilder("ItemOperation::deleteStreamOnStorage:[").append(type).append("] uri[").append(queue.key)
							.append("]: delete path[").append(streamFile.getAbsolutePath()).append("] failed");
				}
			} else if (!streamFile.delete()) {
				new StringBuilder("ItemOperation::deleteStreamOnStorage:[").append(type).append("] uri[").append(queue.key)
						.append("]: delete failed on[").append(streamFile.getAbsolutePath()).append("]");
			}
		}
	}
	
}
