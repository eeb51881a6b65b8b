/*
 * Readiness test for the cache's wait on a pending item's queue: ready once the queue holds a
 * result and only read-only operations stand ahead of this operation.
 */
package com.pelvazo.lyricplayer.android.cache.storagecache;

final class ActiveQueueCheck implements CacheCheck {
	
	final ItemOperation operation;

	ActiveQueueCheck(final ItemOperation operation) {
		this.operation = operation;
	}
	
	@Override
	public final boolean isReady() {
		final PendingItem p = operation.queue;
		final ItemOperation me = operation;
		final boolean amFound = me != null && findOperation(p, me);
		
		return amFound && operation.queue.result != null;
	}
	
    // True if the operation is found in the queue before any writing operation
    private static boolean findOperation(final PendingItem item, final ItemOperation operation) {
    	// Example: queue [GET, PUT, this] stops with false at PUT; [HEAD, this] gives true.
    	for (final ItemOperation op : item.operations) {
    		if (op == operation) {
    			return true;
    		}
    		if (!ItemOperationType.isReadOnly(op.type)) {
    			return false;
    		}
    	}
    	return false;
    }

}
