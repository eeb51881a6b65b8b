/*
 * Reads the bytes of one named stream of a cached item from its file in the cache directory. The
 * item head comes from getItem(true), and the stream's file name and expected size come from that
 * head. A missing, invalid or unreadable item or stream yields a successful result with null data
 * rather than a failure. After the read, the operation takes its turn through cache.awaitTurn
 * unless waitOnQueue is set. It then either stamps a new last access time or marks the item
 * TO_DELETE, and hands the changed head to cache.completeOperation.
 */
package com.pelvazo.lyricplayer.android.cache.storagecache;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;

/**
 * Information about an operation to get a cache item stream. 
 * 
 *
 */
final class ItemGetOperation extends ItemOperation {
	/** stream name for this operation */
	private final String streamName;

	public ItemGetOperation(StorageCacheImpl cache, String streamName1) {
		super(ItemOperationType.GET, cache);
		// An empty name is stored as null, so "" and null both look up the null key in the item's
		// stream map.
		this.streamName = (TextUtils.isEmpty(streamName1) ? null : streamName1);
	}

	/**
	 * Fully (synchronously) execute this operation.
	 */
	public final ItemResult<byte[]> execute() {
		byte[] data = null;
		ItemResult.failure(CompletionCode.GENERIC_FAILURE);
		
		boolean fileNotFound = false;
		
		// get the item
		ItemResult<ItemHeadDataImpl> itemResult = null;
		try {
			// Only a failed lookup is passed on as a failure; an absent item or one whose head is
			// not normal returns success with null data.
			itemResult = getItem(true);
			if (ItemResult.isFailure(itemResult)) {
				new StringBuilder("ItemOperationGet::execute: [").append(queue.key)
				.append("] stream[").append(streamName).append("] getItem failed: ")
				.append(itemResult);
				return ItemResult.propagateFailure(itemResult);
			} else if (ItemResult.isEmpty(itemResult)) {
				new StringBuilder("ItemOperationGet::execute: [").append(queue.key)
				.append("] stream[").append(streamName).append("] item not found");
				return ItemResult.success((byte[]) null);
			} else if (!itemResult.data.isNormal()) {
				new StringBuilder("ItemOperationGet::execute: [").append(queue.key)
				.append("] stream[").append(streamName).append("] invalid item");
				return ItemResult.success((byte[]) null);
			}

			// extract the item head data for convenience
			final ItemHeadDataImpl itemHeadData = itemResult.data;
			
			// get the stream data
			final StreamInfo stream = itemHeadData.streams.get(streamName);
			if (stream == null) {
				new StringBuilder("ItemOperationGet::execute: [").append(queue.key)
				.append("] stream[").append(streamName).append("] stream not found");
				return ItemResult.success((byte[]) null);
			} else if (TextUtils.isEmpty(stream.file)) {
				new StringBuilder("ItemOperationGet::execute: [").append(queue.key)
				.append("] stream[").append(streamName).append("] no filename");
				return ItemResult.success((byte[]) null);
			}
			
			// find the directory
			ItemResult<File> dirResult = cache.diskStore.getCacheDir();
			// Only an empty directory result ends the read here, and its completion code is passed
			// through to the caller.
			if (ItemResult.isEmpty(dirResult)) {
				new StringBuilder("ItemOperationGet::execute: [").append(queue.key)
				.append("] stream[").append(streamName).append("] getDir failed: ")
				.append(dirResult);
				return ItemResult.propagateFailure(dirResult);
			}
			
			// read the contents of the file
			FileInputStream fileIn = null;
			try {
				final File cacheFile = new File(dirResult.data, stream.file);
				// A path that is not a regular file sets fileNotFound, which later marks the whole
				// item for deletion.
				if (!cacheFile.isFile()) {
					fileNotFound = true;
					new StringBuilder("ItemOperationGet::execute: [").append(queue.key)
					.append("] stream[").append(streamName).append("] not a file[")
					.append(cacheFile.getAbsolutePath()).append("]");
				} else if (!cacheFile.exists()) {
					new StringBuilder("ItemOperationGet::execute: [").append(queue.key)
					.append("] stream[").append(streamName).append("] file not found[")
					.append(cacheFile.getAbsolutePath()).append("]");
				} else if (cacheFile.length() != stream.size) {
					fileNotFound = true;
					new StringBuilder("ItemOperationGet::execute: [").append(queue.key)
					.append("] stream[").append(streamName).append("] file size doesn't match[")
					.append(cacheFile.getAbsolutePath()).append("], my=").append(stream.size)
					.append(" real=").append(stream.size);
				} else if (stream.size > 0) {
					byte[] bytes = null;
					try {
						bytes = new byte[(int) stream.size];
					} catch (Throwable t) {
						// this could possibly throw OutOfMemory exception so catch Throwable
						fileNotFound = true;
						new StringBuilder("ItemOperationGet::execute: [").append(queue.key)
						.append("] stream[").append(streamName).append("] allocation failed: sz=")
						.append(stream.size);
					}
					
					if (bytes != null) {
						fileIn = new FileInputStream(cacheFile);
						int countRead = fileIn.read(bytes);
						// A single read must fill the whole buffer; any shorter count marks the
						// file as not found.
						if (countRead != stream.size) {
							fileNotFound = true;
							new StringBuilder("ItemOperationGet::execute: [").append(queue.key)
							.append("] stream[").append(streamName).append("] read failed: cnt=")
							.append(countRead).append(" sz=").append(stream.size);
						} else {
							data = bytes;
						}
					}
				}
			} catch (Exception e) {
				new StringBuilder("ItemOperationGet::execute: [").append(queue.key)
				.append("] stream[").append(streamName).append("] file read error");
			} finally {
				if (fileIn != null) {
					fileIn.close();
				}
			}

			// wait for our turn
			CompletionCode code = CompletionCode.OK;
			// The assignment inside the condition runs only when waitOnQueue is false; otherwise
			// code stays OK.
			if (!waitOnQueue && (code = cache.awaitTurn(this, null)) != CompletionCode.OK) {
				new StringBuilder("ItemOperationGet::execute: [").append(queue.key)
				.append("] stream[").append(streamName).append("] adj - waitOnQueue failed: ")
				.append(code);
			} else if (!ItemResult.isEmpty(cachedItem) && cachedItem.data.isNormal()) {
				// Changes go to a copy of the queued head, and that copy is what completeOperation
				// receives.
				ItemHeadDataImpl head = new ItemHeadDataImpl(cachedItem.data);
				
				// update the item (last access time)
				if (data != null) {
					head.timeLastAccess = System.currentTimeMillis();
					code = cache.diskStore.updateItemTimeLastAccess(head);
					if (code != CompletionCode.OK) {
						new StringBuilder("ItemOperationGet::execute: [").append(queue.key)
						.append("] stream[").append(streamName).append("] updateItemTimeLastAccess failed: ")
						.append(code);
					}
				} else if (!TextUtils.isEmpty(streamName) && !fileNotFound) {
					// nothing to update
				} else {
					// mark this cache item for deletion if we couldn't access it
					head.status = ItemHeadDataImpl.Status.TO_DELETE;
					code = cache.diskStore.updateItemStatus(head);
					if (code != CompletionCode.OK) {
						new StringBuilder("ItemOperationGet::execute: [").append(queue.key)
						.append("] stream[").append(streamName).append("] updateItemStatus failed: ")
						.append(code);
					}
				}
				
				// complete the operation
				cache.completeOperation(this, ItemResult.success(head));
			}
			
		} catch (Exception e) {
			new StringBuilder("ItemOperationGet::execute: failed[").append(queue.key)
			.append("] stream[").append(streamName).append("]");
			// Any exception, including one thrown by close in the inner finally, becomes a generic
			// failure.
			return ItemResult.failure(CompletionCode.GENERIC_FAILURE);
		}
		
		// Success is returned even when data is null, so callers must check the data and not just
		// the completion code.
		return ItemResult.success(data);
	}
}
