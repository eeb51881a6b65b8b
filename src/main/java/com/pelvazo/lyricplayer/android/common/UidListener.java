/*
 * Callbacks for setting a UID: onUidSet on success, the inherited onError on failure.
 */
package com.pelvazo.lyricplayer.android.common;

public interface UidListener<T> extends CallbackListener {
    void onUidSet();
}
