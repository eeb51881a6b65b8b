/*
 * Mutable record of one item stream: its uri, its file name inside the cache directory and its
 * size; copying from null leaves every field unset.
 */
package com.pelvazo.lyricplayer.android.cache.storagecache;

public final class StreamInfo {
	public String uri;
	public String file;
	public long size;
	
	public StreamInfo() {
	}
	
	public StreamInfo(final StreamInfo copy) {
		if (copy != null) {
			this.uri = copy.uri;
			this.file = copy.file;
			this.size = copy.size;
		}
	}
	
	@Override
	public final String toString() {
		return "{uri:["+uri+"]"+", file:["+file+"]"+", size:"+size+"}";
	}
}
