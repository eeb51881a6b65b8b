/*
 * Removes a cached item or one of its streams from disk and from the database, in three variants
 * chosen by factory method: unconditional delete, a delete guarded by status and access time, and
 * removal of one named stream. execute loads the head through the inherited getItem and decides
 * whether the whole item goes. It then deletes stream files before database rows and completes the
 * operation on the cache with the resulting head.
 */
package com.pelvazo.lyricplayer.android.cache.storagecache;

import android.text.TextUtils;

import java.io.File;

/**
 * DELETE
 * DELETE_CONDITIONAL
 * DELETE_STREAM
 * 
 */
final class ItemDeleteOperation extends ItemOperation {
	
	private final String streamName;
	private final long time;
	
	
	private ItemDeleteOperation(final ItemOperationType type, final StorageCacheImpl cache, final String stream, final long time) {
		super(type, cache);
		// Empty stream names are stored as null, so later checks meet a single form.
		this.streamName = TextUtils.isEmpty(stream) ? null : stream;
		this.time = time;
	}
	
	public final static ItemDeleteOperation ofItem(final StorageCacheImpl cache) {
		return new ItemDeleteOperation(ItemOperationType.DELETE, cache, null, 0);
	}

	public final static ItemDeleteOperation ofConditional(final StorageCacheImpl cache, final long accessTime) {
		return new ItemDeleteOperation(ItemOperationType.DELETE_CONDITIONAL, cache, null, accessTime);
	}

	public final static ItemDeleteOperation ofStream(final StorageCacheImpl cache, final String streamName) {
		return new ItemDeleteOperation(ItemOperationType.DELETE_STREAM, cache, streamName, 0);
	}

	/**
	 * Also returns OK when the item is absent or the condition leaves it in place; failure codes
	 * come from loading or from an exception.
	 */
	public final CompletionCode execute() {
		CompletionCode result = CompletionCode.GENERIC_FAILURE;
		try {
			ItemHeadDataImpl updatedHead;
			ItemResult<ItemHeadDataImpl> item = getItem(false);
			
			if (ItemResult.isFailure(item)) {
				new StringBuilder("ItemOperationDelete::execute:[").append(type).append("] uri[").append(queue.key)
						.append("] stream[").append(streamName).append("] time=").append(time).append(": getItem failed: ")
						.append(item);
				// errorCode never yields OK, so a load failure is always reported as a failure.
				return ItemResult.errorCode(item);
			} else if (ItemResult.isEmpty(item)) {
				// Complete now
				new StringBuilder("ItemOperationDelete::execute:[").append(type).append("] uri[").append(queue.key)
						.append("] stream[").append(streamName).append("] time=").append(time).append(": item not found");
				return CompletionCode.OK;
			}
			
			boolean deleteItem = false;
			if (ItemOperationType.DELETE_CONDITIONAL == type) {
				// Delete unless the item is normal and was accessed after the given time
				if (!item.data.isNormal() || (time > 0 && time >= item.data.timeLastAccess)) {
					deleteItem = true;
				} else {
					new StringBuilder("ItemOperationDelete::execute:[").append(type).append("] uri[").append(queue.key)
							.append("] stream[").append(streamName).append("] time=").append(time)
							.append(": item not met condition: ").append(item.data);
					return CompletionCode.OK;
				}
			} else if (ItemOperationType.DELETE_STREAM == type) {
				// Delete only the stream when the item is normal and a stream is given
				if (item.data.isNormal() && !TextUtils.isEmpty(streamName)) {
					// A non-normal item, or no stream name, falls back to deleting the whole item.
					deleteItem = false;
				} else {
					deleteItem = true;
				}
			} else {
				// This is just a DELETE
				deleteItem = true;
			}

			updatedHead = null;
			if (deleteItem) {
				// Removes only the stream files and swallows its own errors, so the row delete
				// below always runs.
				deleteAllStreams(item.data);
	
				// Delete main item itself
				final CompletionCode deleteResult = cache.diskStore.deleteItemById(item.data.itemId);
				// A failed row delete does not change the outcome: the operation still completes
				// and returns OK.
				if (deleteResult != CompletionCode.OK) {
					new StringBuilder("ItemOperationDelete::execute:[").append(type).append("] uri[").append(queue.key)
							.append("]: deleteItemById failed: ").append(deleteResult);
				}
			} else {
			
				// Copy item
				updatedHead = new ItemHeadDataImpl(item.data);
				
				// A copied head keys its streams by stream uri, so streamName must equal a
				// stream's uri to be found.
				final StreamInfo streamInfo = updatedHead.streams.get(streamName);
				if (streamInfo == null) {
					// Complete now
					new StringBuilder("ItemOperationDelete::execute:[").append(type).append("] uri[").append(queue.key)
							.append("] stream[").append(streamName).append("]: stream not found");
					return CompletionCode.OK;
				} 
				
				final ItemResult<?> streamDirectoryResult = cache.diskStore.getCacheDir();
				if (ItemResult.isEmpty(streamDirectoryResult)) {
					new StringBuilder("ItemOperationDelete::execute:[").append(type).append("] uri[").append(queue.key)
							.append("] stream[").append(streamName).append("]: getDir failed: ").append(streamDirectoryResult);
					// result still holds GENERIC_FAILURE here, and the method returns without
					// completing the operation on the cache.
					return result;
				}
				// Delete streamInfo file
				deleteStreamFile((File) streamDirectoryResult.data, streamInfo);
				
				// Remove streamInfo file from database
				final CompletionCode deleteResult = cache.diskStore.deleteItemStream(updatedHead.itemId, streamInfo.uri);
				if (deleteResult != CompletionCode.OK) {
					new StringBuilder("ItemOperationDelete::execute:[").append(type).append("] uri[").append(queue.key)
							.append("] stream[").append(streamName).append("]: deleteItemStream failed: ").append(deleteResult);
				}
				
				// Delete streamInfo from copy
				updatedHead.streams.remove(streamName);
			}
			
			
			// Complete with the updated item 
			cache.completeOperation(this, ItemResult.success(updatedHead));
			
			result = CompletionCode.OK;
		} catch (Exception e) {
			new StringBuilder("ItemOperationDelete::execute:[").append(type).append("] uri[").append(queue.key)
					.append("] stream[").append(streamName).append("] time=").append(time).append(": failed");
	    	result = CompletionCode.GENERIC_FAILURE;
		}
		return result;
	}
	
}
