/*
 * Art origins, each with a cache-key string and a distinct single-bit flag.
 */
package com.pelvazo.common.media.album;

public enum AlbumArtSource {
    CUSTOM("custom", 0x02),
    LIBRARY("library", 0x04),
    NETWORK("network", 0x08);
    
    final String key;
    public final int flag;
    
    private AlbumArtSource(String key, int flag) {
        this.key = key;
        this.flag = flag;
    }
}
