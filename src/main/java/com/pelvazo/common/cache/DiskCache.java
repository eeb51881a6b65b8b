package com.pelvazo.common.cache;

/**
 * Persistent cache of items, each a head with named data streams (null names the main stream).
 * The calls block; they return nothing on the main thread.
 */
public interface DiskCache {

	/** The item's head, or null if it is not cached (or expired). */
	public DiskCacheEntry head(String uri);

	/** The data of a stream of the item, or null. */
	public byte[] get(String uri, String stream);

	/** Stores the item head with a stream's data (null data removes the stream); returns the file path or null. */
	public String put(DiskCacheEntry item, String stream, byte[] data);

	/** Removes the item and all its streams. */
	public void delete(String uri);
}
