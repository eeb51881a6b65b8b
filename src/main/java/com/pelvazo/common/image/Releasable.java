package com.pelvazo.common.image;

/**
 * An interface for signaling that a resource is to be released.
 */
public interface Releasable {
    /**
     * Frees the resource this object is responsible for.
     */
    public void release();
}
