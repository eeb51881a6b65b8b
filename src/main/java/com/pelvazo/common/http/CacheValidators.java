/*
 * Validators that fetchNetworkData sends as If-None-Match or If-Modified-Since headers.
 */
package com.pelvazo.common.http;

public final class CacheValidators {
    public boolean useConditional;
    public String etag;
    public long lastModified;
}
