package com.pelvazo.common.image;

/**
 * Tracks an outstanding operation that can be cancelled.
 */
public interface Cancelable {
    /**
     * Cancel this asynchronous operation, and any pending callbacks
     * for the result if not already delivered.  Callbacks that occur
     * after the cancel completes will be short circuited and ignored.
     */
    public void cancel();
}
