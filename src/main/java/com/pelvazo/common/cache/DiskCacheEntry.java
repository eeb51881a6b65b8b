package com.pelvazo.common.cache;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Head of an item in a disk cache: its uri, when it expires and its extra values (e.g. the HTTP
 * validators it was fetched with). head() also lists the names of its stored streams.
 */
public class DiskCacheEntry {

	/** the item's key */
	public String uri;

	/** expiry time in ms since the epoch; 0 never expires */
	public long timeExpire;

	public final HashMap<String, String> extras = new HashMap<String, String>();

	/** names of the item's streams, filled in by head() */
	public final HashSet<String> streams = new HashSet<String>();

	public DiskCacheEntry() {
	}
}
