/*
 * Kinds of item operation; isReadOnly counts HEAD and GET as reads and all others as writes.
 */
package com.pelvazo.lyricplayer.android.cache.storagecache;

enum ItemOperationType {
	HEAD,
	GET,
	DELETE,
	DELETE_CONDITIONAL,
	DELETE_STREAM,
	PUT,
	;

	public static boolean isReadOnly(final ItemOperationType type) {
		return type == HEAD || type == GET;
	}
}
