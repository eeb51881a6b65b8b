/*
 * Mutable head record for one cached item, adding a database id, status, last access time and the
 * item's streams to the shared disk cache entry; the copy constructor gives operations a private
 * copy they can change.
 */
package com.pelvazo.lyricplayer.android.cache.storagecache;

import com.pelvazo.common.cache.DiskCacheEntry;

import java.util.HashMap;

final class ItemHeadDataImpl extends DiskCacheEntry {
	
	public enum Status {
		NORMAL(0),
		EXPIRED(1),
		TO_DELETE(2),
		UNKNOWN(-1),
		;
		public final int value;
		private Status(final int value) {
			this.value = value;
		}
	}
	
	public long itemId;
	public Status status;
	public long timeLastAccess;
	public final HashMap<String,StreamInfo> streams;
	
	
	public ItemHeadDataImpl() {
		this.itemId = -1;
		this.status = Status.NORMAL;
		this.streams = new HashMap<String,StreamInfo>();
	}
	
	public ItemHeadDataImpl(final ItemHeadDataImpl copy) {
		this();
		// A null source leaves the defaults: id -1, NORMAL status and no streams.
		if (copy == null) {
			return;
		}
		
		this.uri = copy.uri;
		this.timeExpire = copy.timeExpire;
		this.extras.putAll(copy.extras);
		this.itemId = copy.itemId;
		this.status = copy.status;
		this.timeLastAccess = copy.timeLastAccess;
		// Each stream is copied and rekeyed by its uri, so edits to the copy's streams leave the
		// source untouched.
		for (final StreamInfo stream : copy.streams.values()) {
			final StreamInfo nstream = new StreamInfo(stream);
			this.streams.put(nstream.uri, nstream);
		}
	}
	
	public final boolean isNormal() {
		return this.status == Status.NORMAL;
	}
	
	@Override
	public final String toString() {
		return "{uri:["+uri+"]"+", id:"+itemId+", status:"+status+", timeexp:"+timeExpire+", timelastacc:"+timeLastAccess+", extras:[" + extras + "]" + ", streams:["+streams+"]}";
	}
}
