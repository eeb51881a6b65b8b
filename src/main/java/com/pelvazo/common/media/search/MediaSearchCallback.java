/*
 * Receives finished search results; MediaSearchTask passes null when every attempt failed.
 */
package com.pelvazo.common.media.search;

public interface MediaSearchCallback {

    void onResults(MediaSearchItems.AbsItem[] items);
}
