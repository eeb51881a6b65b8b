package com.pelvazo.lyricplayer.android.cache.storagecache;

import android.text.TextUtils;

import com.pelvazo.common.cache.DiskCacheEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Information about an operation to put a cache item stream. 
 * 
 *
 */
final class ItemPutOperation extends ItemOperation {
	/** stream name for this operation */
	private final String streamName;
	
	/** data for this operation */
	private final DiskCacheEntry streamData;

	/** the stream content (raw bytes) */
	private final byte[] content;

	public ItemPutOperation(StorageCacheImpl cache, DiskCacheEntry streamData, String streamName, byte[] content) {
		super(ItemOperationType.PUT, cache);
		this.streamData = streamData;
		// An empty stream name becomes null, which makes this put replace the item itself.
		this.streamName = (TextUtils.isEmpty(streamName) ? null : streamName);
		this.content = content;
	}
	
	/**
	 * Fully (synchronously) execute this operation.
	 */
	public final ItemResult<String> execute() {
		ItemResult.failure(CompletionCode.GENERIC_FAILURE);
		
		try {
			// get the item
			ItemResult<ItemHeadDataImpl> itemResult = getItem(false);
			// Only a failure stops here; an absent item is handled below.
			if (ItemResult.isFailure(itemResult)) {
				new StringBuilder("ItemOperationPut::execute: [").append(queue.key)
				.append("] stream[").append(streamName).append("] getItem failed: ")
				.append(itemResult);
				return ItemResult.propagateFailure(itemResult);
			}
			
			// find the directory
			final ItemResult<File> dirResult = cache.diskStore.getCacheDir();
			if (ItemResult.isEmpty(dirResult)) {
				new StringBuilder("ItemOperationPut::execute: [").append(queue.key)
				.append("] stream[").append(streamName).append("] getDir failed: ")
				.append(dirResult);
				return ItemResult.propagateFailure(dirResult);
			}

			// if operating on the item itself, update (or initialize) the item
			final ItemHeadDataImpl head;
			CompletionCode code;
			// A null stream name rebuilds the head from streamData after deleting old streams. The
			// row is then updated in place under the same itemId, or inserted if the item is new.
			if (streamName == null) {
				// delete any existing streams
				final boolean exists = !ItemResult.isEmpty(itemResult);
				if (exists) {
					deleteAllStreams(itemResult.data);
				}
				
				// update all item data
				head = new ItemHeadDataImpl();
				head.uri = queue.key;
				head.timeExpire = streamData.timeExpire;
				head.timeLastAccess = System.currentTimeMillis();
				head.extras.putAll(streamData.extras);
				
				if (exists) {
					// update the existing item
					head.itemId = itemResult.data.itemId;
					code = cache.diskStore.updateItem(head);
					if (code != CompletionCode.OK) {
						new StringBuilder("ItemOperationPut::execute: [").append(queue.key)
						.append("] stream[").append(streamName).append("] updateItem failed: ")
						.append(code);
						return ItemResult.normalizedFailure(code);
					}
				} else {
					// insert a new item 
					code = cache.diskStore.insertItem(head);
					if (code != CompletionCode.OK) {
						new StringBuilder("ItemOperationPut::execute: [").append(queue.key)
						.append("] stream[").append(streamName).append("] insertItem failed: ")
						.append(code);
						return ItemResult.normalizedFailure(code);
					}
				}
			} else if (!ItemResult.isEmpty(itemResult)) { // deal with child streams
				// update the existing item head
				head = new ItemHeadDataImpl(itemResult.data);
				// Writing a child stream sets the status back to NORMAL and refreshes the access
				// time. Both are persisted only after the file and stream entry are saved.
				head.status = ItemHeadDataImpl.Status.NORMAL;
				head.timeLastAccess = System.currentTimeMillis();
			} else {
				// the item must exist for this operation
				new StringBuilder("ItemOperationPut::execute: [").append(queue.key)
				.append("] stream[").append(streamName).append("] item not found");
				return ItemResult.failure(CompletionCode.ITEM_NOT_FOUND);
			}

			final StreamInfo streamInfo;
			// An existing entry is reused after its old file is deleted; otherwise a new entry is
			// added to the head.
			final StreamInfo oldStreamInfo = head.streams.get(streamName);
			if (oldStreamInfo != null) {
				deleteStreamFile(dirResult.data, oldStreamInfo);
				streamInfo =  oldStreamInfo;
			} else {
				streamInfo = new StreamInfo();
				streamInfo.uri = streamName;
				head.streams.put(streamName, streamInfo);
			}
			// The get operation later requires the file length to equal this size.
			streamInfo.size = content.length;

			// generate the file name
			streamInfo.file = cache.generateFileName(head, streamName);
			
			// try to save the stream
			final ItemResult<String> result = saveBytes(dirResult.data, streamInfo.file, content);
			// The stream entry is stored only after the bytes are written, so a failed write never
			// records this file.
			if (ItemResult.isEmpty(result)) {
				new StringBuilder("ItemOperationPut::execute: [").append(queue.key)
				.append("] stream[").append(streamName).append("] saveBytes[")
				.append(streamInfo.file).append("] failed: ").append(result);
				return ItemResult.propagateFailure(result);
			}
			
			// update the item stream entry
			code = cache.diskStore.updateItemStream(head.itemId, streamInfo);
			if (code != CompletionCode.OK) {
				new StringBuilder("ItemOperationPut::execute: [").append(queue.key)
				.append("] stream[").append(streamName).append("] updateItemStream failed: ")
				.append(code);
				return ItemResult.normalizedFailure(code);
			}
			
			// make sure the cache item head is marked as normal
			if (streamName != null) {
				code = cache.diskStore.updateItemStatusAndTimeLastAccess(head);
				if (code != CompletionCode.OK) {
					new StringBuilder("ItemOperationPut::execute: [").append(queue.key)
					.append("] stream[").append(streamName).append("] updateItemStatusAndTimeLastAccess failed: ")
					.append(code);
					return ItemResult.normalizedFailure(code);
				}
			}
			
			// complete the operation
			cache.completeOperation(this, ItemResult.success(head));

			// The result carries the absolute path of the written file.
			return ItemResult.success(result.data);
		} catch (Exception e) {
			new StringBuilder("ItemOperationPut::execute: failed[").append(queue.key)
			.append("] stream[").append(streamName).append("]");
			return ItemResult.failure(CompletionCode.GENERIC_FAILURE);
		}
	}

	/**
	 * Save a stream data to a file.
	 * 
	 * @param rootDir the root dir
	 * @param fileName the file name
	 * @param bytes the bytes to write
	 * @return the result
	 */
	private ItemResult<String> saveBytes(File rootDir, String fileName, byte[] bytes) {
		ItemResult.failure(CompletionCode.GENERIC_FAILURE);
		OutputStream os = null;
		ItemResult<String> result = null;
	
		try {
			final File cacheFile = new File(rootDir, fileName);
			// Parent directories are created first so the file can be opened for writing.
			cacheFile.getParentFile().mkdirs();
			os = new FileOutputStream(cacheFile);
			os.write(bytes);
			result =  ItemResult.success(cacheFile.getAbsolutePath());
		} catch (Exception e) {
			new StringBuilder("ItemOperationPut::saveBytes: failed[").append(queue.key)
			.append("] stream[").append(streamName).append("] file[").append(fileName).append("]");
			result = ItemResult.failure(CompletionCode.GENERIC_FAILURE);
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					// A close failure is ignored; the result already reflects the write.
					;
				  }
			}
		}
		
		// On failure the file is deleted so partial bytes are not left on disk.
		if (ItemResult.isFailure(result)) {
			// upon failure, delete the file
			final File cacheFile = new File(rootDir, fileName);
			cacheFile.delete();
		}
		
		return result;
	}
}
