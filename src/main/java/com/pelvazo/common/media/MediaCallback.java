/*
 * Callback with a single no-argument method, onComplete.
 */
package com.pelvazo.common.media;

public interface MediaCallback {
    public void onComplete();
}
