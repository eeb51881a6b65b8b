/*
 * Outcome of fetchNetworkData: status, HTTP code, body bytes and caching validators.
 */
package com.pelvazo.common.http;

public final class NetworkResult {
    public HttpUtils.NetworkRequestStatus status;
    public int httpCode;
    public TrimmedBytes body;
    public String etag;
    public long lastModified;
    public long expires;
}
