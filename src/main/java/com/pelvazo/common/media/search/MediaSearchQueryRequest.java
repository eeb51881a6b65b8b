/*
 * Search request carrying the text that MediaSearchQuery.queryAll matches.
 */
package com.pelvazo.common.media.search;

public final class MediaSearchQueryRequest extends MediaSearchRequest {

    public String query = null;
}
