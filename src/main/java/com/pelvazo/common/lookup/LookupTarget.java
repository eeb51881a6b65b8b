package com.pelvazo.common.lookup;

/**
 * Marker interface for something that an intent can be created for,
 * see {@link LookupIntentProvider#createIntent(LookupTarget)}
 */
public interface LookupTarget {
}
