/*
 * Gives callers a handle for stopping a pending cache request.
 */
package com.pelvazo.lyricplayer.android.cache;

public interface Cancellable {
	void cancel();
}
