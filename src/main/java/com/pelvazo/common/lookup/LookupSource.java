package com.pelvazo.common.lookup;

/**
 * Marker interface for something that can serve as input to a lookup
 */
public interface LookupSource {
}
